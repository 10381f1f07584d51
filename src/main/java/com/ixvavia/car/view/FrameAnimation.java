/*
 * Plays a sequence of drawable resources in an ImageView by chaining postDelayed callbacks, one
 * callback per frame. Each of the four constructors picks a mode, either a fixed duration or a
 * duration per frame, and either a set pause between looping cycles or a flag for looping versus
 * playing once. The mode is stored in mCurrentSelect, and restartAnimation dispatches on it. An
 * instance starts paused: restartAnimation starts the chain, and pauseAnimation makes the next
 * pending callback record its frame and stop. setImage shows each frame and decodes the next one
 * ahead into two bitmap buffers used in turn. release pauses and recycles the decoded bitmap.
 */
package com.ixvavia.car.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class FrameAnimation {

    /**
     * Holds the frame decoded ahead of time by setImage for the following call. When buffer reuse
     * succeeds, this is one of the two buffers.
     */
    private Bitmap nextBitmap;
    // 第二个复用缓冲，与当前显示的缓冲交替使用
    private Bitmap mSpareBitmap;
    // 是否有待执行的帧回调
    private boolean mRunning = false;
    // 是否暂停动画
    private boolean mPause = true;
    // 是否暂停后需要回收
    private boolean isRelease = false;
    // 是否调用了开始动画
    private boolean isStart = false;

    // 动画帧时间
    private int mDuration;
    // 动画帧时间
    private int[] mDurations;
    // 当前播放方式
    private int mCurrentSelect;
    // 是否循环
    private boolean mIsRepeat;
    // 循环间的延迟时间
    private int mDelay;

    // 动画帧资源
    private int[] mFrameRess;
    // 图像View
    private ImageView mImageView;

    // 执行完成监听
    private AnimationListener mAnimationListener;
    // 当前帧
    private int mCurrentFrame;
    // 最后帧
    private int mLastFrame;
    /**
     * Set when a cycle wraps to frame 0. In the two delay modes, the wait before that frame 0 is
     * then mDelay instead of its normal duration.
     */
    private boolean mNext;

    /**
     * Mode codes are as follows. A uses durations per frame with a delay between cycles, and B
     * uses a fixed duration with that delay. C uses durations per frame with the repeat flag, and
     * D uses a fixed duration with the repeat flag.
     */
    private static final int SELECTED_A = 0x01;
    private static final int SELECTED_B = 0x02;
    private static final int SELECTED_C = 0x03;
    private static final int SELECTED_D = 0x04;


    /**
     * Stays null below API 11 or without an ImageView. Frames are then set by resource id, with no
     * decoding ahead.
     */
    private BitmapFactory.Options mBitmapOptions;

    /**
     * This constructor uses a fixed duration and loops without end, waiting mDelay between cycles.
     * frameRess must hold at least one id, since frame 0 is always indexed.
     */
    public FrameAnimation(ImageView imageView, int[] frameRess, int duration, int delay) {
        this.mImageView = imageView;
        this.mFrameRess = frameRess;
        this.mDuration = duration;
        this.mDelay = delay;
        this.mLastFrame = frameRess.length - 1;
        initBitmap();
        mCurrentSelect = SELECTED_B;
    }

    /**
     * This constructor uses a fixed duration. isRepeat chooses between looping and stopping after
     * the last frame.
     */
    public FrameAnimation(ImageView imageView, int[] frameRess, int duration,
                          boolean isRepeat) {
        this.mImageView = imageView;
        this.mFrameRess = frameRess;
        this.mDuration = duration;
        this.mLastFrame = frameRess.length - 1;
        this.mIsRepeat = isRepeat;
        mCurrentSelect = SELECTED_D;
        initBitmap();
    }

    /**
     * This constructor uses a duration per frame and loops with mDelay between cycles. durations
     * is indexed by frame number, so it needs an entry for every frame.
     */
    public FrameAnimation(ImageView imageView, int[] frameRess, int[] durations,
                          int delay) {
        this.mImageView = imageView;
        this.mFrameRess = frameRess;
        this.mDurations = durations;
        this.mDelay = delay;
        this.mLastFrame = frameRess.length - 1;
        initBitmap();
        mCurrentSelect = SELECTED_A;
    }

    /**
     * This constructor uses a duration per frame, looping or playing once according to isRepeat.
     */
    public FrameAnimation(ImageView imageView, int[] frameRess, int[] durations,
                          boolean isRepeat) {
        this.mImageView = imageView;
        this.mFrameRess = frameRess;
        this.mDurations = durations;
        this.mLastFrame = frameRess.length - 1;
        this.mIsRepeat = isRepeat;
        initBitmap();
        mCurrentSelect = SELECTED_C;
    }

    /**
     * 初始化Bitmap对象
     */
    private void initBitmap() {
        if (Build.VERSION.SDK_INT >= 11 && mImageView != null) {
            // The ImageView must already hold a BitmapDrawable, or this cast fails. Later decodes
            // reuse two buffers of that size and config through inBitmap, in turn.
            Bitmap bitmap = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
            Bitmap reusedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), bitmap.getConfig());
            mSpareBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), bitmap.getConfig());
            mBitmapOptions = new BitmapFactory.Options();
            // A decode can write into an existing bitmap only if the result is mutable. The same
            // options object is reused for every decode.
            mBitmapOptions.inBitmap = reusedBitmap;
            mBitmapOptions.inMutable = true;  // inMutable设置为true
            mBitmapOptions.inSampleSize = 1;  // 不缩放
        }
    }

    /**
     * 通过durations播放，循环间设置延迟
     *
     * @param frame 播放帧
     */
    private void playByDurationsAndDelay(final int frame) {
        // The wait before frame f is shown is mDurations[f], or mDelay right after a wrap. For
        // example, with durations {100,100,100} and a delay of 500, the callback for frame 2 sets
        // mNext and posts frame 0 with 500. Frame 0 then clears mNext and posts frame 1 with 100.
        mImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pausing takes effect here, in the pending callback. The frame it was about to
                // show is recorded so that a restart resumes with that frame. A release that
                // happened in the meantime also recycles the decoded bitmap.
                if (mPause) {
                    mCurrentSelect = SELECTED_A;
                    mCurrentFrame = frame;
                    mRunning = false;
                    if (isRelease && nextBitmap != null) {
                        nextBitmap.recycle();
                        nextBitmap = null;
                    }
                    return;
                }
                mNext = false;
                // onAnimationStart fires every time frame 0 comes up, so once per cycle.
                if (frame == 0) {
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationStart();
                    }
                }
                // 播放到最后一帧时重新开始
                if (frame == mLastFrame) {
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationRepeat();
                    }
                    mNext = true;
                    playByDurationsAndDelay(0);
                } else {
                    playByDurationsAndDelay(frame + 1);
                }
                // The next callback is posted before this frame is drawn, so the time spent
                // decoding in setImage overlaps the wait instead of adding to it.
                setImage(frame);
            }
        }, (mNext && mDelay > 0) ? mDelay : mDurations[frame]);
    }

    /**
     * 通过duration播放，循环间设置延迟
     *
     * @param frame 播放帧
     */
    private void playAndDelay(final int frame) {
        // Same chain as the mode with durations per frame, except that every frame waits
        // mDuration, or mDelay right after a wrap.
        mImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPause) {
                    mCurrentSelect = SELECTED_B;
                    mCurrentFrame = frame;
                    mRunning = false;
                    if (isRelease && nextBitmap != null) {
                        nextBitmap.recycle();
                        nextBitmap = null;
                    }
                    return;
                }
                mNext = false;
                // 开始执行onStart监听
                if (frame == 0) {
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationStart();
                    }
                }
                // 播放到最后一帧时重新开始
                if (frame == mLastFrame) {
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationRepeat();
                    }
                    mNext = true;
                    playAndDelay(0);
                } else {
                    playAndDelay(frame + 1);
                }
                setImage(frame);
            }
        }, (mNext && mDelay > 0) ? mDelay : mDuration);
    }

    /**
     * 通过durations播放
     *
     * @param frame 播放帧
     */
    private void playByDurations(final int frame) {
        // The wait before frame f is mDurations[f], and there is no extra pause between cycles.
        mImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPause) {
                    mCurrentSelect = SELECTED_C;
                    mCurrentFrame = frame;
                    mRunning = false;
                    if (isRelease && nextBitmap != null) {
                        nextBitmap.recycle();
                        nextBitmap = null;
                    }
                    return;
                }
                if (frame == 0) {
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationStart();
                    }
                }
                // 播放到最后一帧时判断是否要循环
                if (frame == mLastFrame) {
                    if (mIsRepeat) {
                        if (mAnimationListener != null) {
                            mAnimationListener.onAnimationRepeat();
                        }
                        playByDurations(0);
                    } else {
                        // When the animation does not repeat, no further callback is posted, and
                        // the chain ends. onAnimationEnd fires before setImage shows the last
                        // frame in this same callback.
                        mRunning = false;
                        if (mAnimationListener != null) {
                            mAnimationListener.onAnimationEnd();
                        }
                    }
                } else {
                    playByDurations(frame + 1);
                }
                setImage(frame);
            }
        }, mDurations[frame]);
    }

    /**
     * 播放
     *
     * @param frame 播放帧
     */
    private void play(final int frame) {
        // Same as the mode with durations per frame, except that every frame waits the fixed
        // mDuration.
        mImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPause) {
                    mCurrentSelect = SELECTED_D;
                    mCurrentFrame = frame;
                    mRunning = false;
                    if (isRelease && nextBitmap != null) {
                        nextBitmap.recycle();
                        nextBitmap = null;
                    }
                    return;
                }
                if (frame == 0) {
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationStart();
                    }
                }
                // 播放到最后一帧时判断是否要循环
                if (frame == mLastFrame) {
                    if (mIsRepeat) {
                        if (mAnimationListener != null) {
                            mAnimationListener.onAnimationRepeat();
                        }
                        play(0);
                    } else {
                        mRunning = false;
                        if (mAnimationListener != null) {
                            mAnimationListener.onAnimationEnd();
                        }
                    }
                } else {
                    play(frame + 1);
                }
                setImage(frame);
            }
        }, mDuration);
    }

    /**
     * 设置图像资源
     *
     * @param index 帧索引
     */
    @SuppressLint("NewApi")
    private void setImage(final int index) {
        int resourceId = mFrameRess[index];
        // nextBitmap was decoded ahead of time for this frame. Once it exists, it is always shown
        // instead of decoding the index, because decodes reuse the inBitmap buffers in turn.
        if (nextBitmap != null) {
            mImageView.setImageBitmap(nextBitmap);
        } else if (mBitmapOptions != null) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(mImageView.getResources(),
                        resourceId, mBitmapOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
            } else {
                mImageView.setImageResource(resourceId);
            }
        } else {
            mImageView.setImageResource(resourceId);
        }
        // 获取下一帧
        if (mBitmapOptions != null) {
            // Decode the next frame into the buffer that is not on screen.
            Bitmap shownBitmap = mBitmapOptions.inBitmap;
            // Trace with buffers R and S: the first frame decodes into R and shows it. The swap
            // then makes S the target for the next frame. The next call shows S and swaps back to
            // R, so the buffer on screen is never the one being decoded into.
            mBitmapOptions.inBitmap = mSpareBitmap;
            mSpareBitmap = shownBitmap;
            try {
                // After the last frame, frame 0 is decoded ahead to match the wrap in the play
                // chains.
                if (index == mLastFrame) {
                    nextBitmap = BitmapFactory.decodeResource(mImageView.getResources(), mFrameRess[0], mBitmapOptions);
                } else {
                    nextBitmap = BitmapFactory.decodeResource(mImageView.getResources(), mFrameRess[index + 1], mBitmapOptions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置动画回调监听
     *
     * @param l 监听
     */
    public void setAnimationListener(AnimationListener l) {
        this.mAnimationListener = l;
    }

    /**
     * 回收bitmap
     */
    public void release() {
        // The flag makes a callback still pending recycle too, in case it runs after this.
        isRelease = true;
        pauseAnimation();
        if (nextBitmap != null) {
            nextBitmap.recycle();
            nextBitmap = null;
        }
    }

    /**
     * 暂停动画
     */
    public void pauseAnimation() {
        // This only sets the flag. The pending callback sees it and stops without showing its
        // frame, so the pause lands up to one frame wait later.
        mPause = true;
    }

    public boolean isPause() {
        // Returns true from construction until restartAnimation is called.
        return mPause;
    }

    /**
     * 重新开始动画
     */
    public void restartAnimation() {
        // Does nothing unless paused; if the paused chain's callback is still pending, that chain
        // just continues, so a second post chain is never started for the same animation.
        if (mPause) {
            mPause = false;
            if (mRunning) {
                return;
            }
            // The dispatch resumes the recorded mode and frame. For a fresh instance in mode D,
            // this waits mDuration and then shows frame 0.
            mRunning = true;
            switch (mCurrentSelect) {
                case SELECTED_A:
                    playByDurationsAndDelay(mCurrentFrame);
                    break;
                case SELECTED_B:
                    playAndDelay(mCurrentFrame);
                    break;
                case SELECTED_C:
                    playByDurations(mCurrentFrame);
                    break;
                case SELECTED_D:
                    play(mCurrentFrame);
                    break;
            }
        }
    }

    /**
     * Listener callbacks come from the post chain on the ImageView's thread. Start fires at each
     * frame 0, and repeat fires when a looping mode reaches the last frame. End fires only when a
     * mode with the repeat flag set to false finishes.
     */
    public interface AnimationListener {
        /**
         * 动画执行开始
         */
        void onAnimationStart();

        /**
         * 动画结束执行
         */
        void onAnimationEnd();

        /**
         * 动画重复执行
         */
        void onAnimationRepeat();
    }

}
