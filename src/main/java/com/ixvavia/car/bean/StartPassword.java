/*
 * Holds one user's unlock settings: whether face, fingerprint and gesture unlocking are switched
 * on, plus the gesture and numeric password strings. Each flag has two getter/setter pairs,
 * isX/setX and getIsX/setIsX. Both pairs read and write the same field, so either naming style
 * sees the same value.
 */
package com.ixvavia.car.bean;

public class StartPassword {
	//用户ID
	private Long userId ; 
	//人脸是否打开
	private boolean isFaceOpen = false ; 
	//指纹是否打开
	private boolean isFingerprintOpen = false ;
	//手势密码是否打开
	private boolean  isGestureOpen = false ;
	//手势密码
	private String gesture  ;
	//数字密码
	private String number ; 
	/**
	 * Leaves every flag false and userId, gesture and number null.
	 */
	public StartPassword() {
		super();
	}
	
	/**
	 * Sets all six fields in declaration order.
	 */
	public StartPassword(Long userId, boolean isFaceOpen, boolean isFingerprintOpen, boolean isGestureOpen,
			String gesture, String number) {
		super();
		this.userId = userId;
		this.isFaceOpen = isFaceOpen;
		this.isFingerprintOpen = isFingerprintOpen;
		this.isGestureOpen = isGestureOpen;
		this.gesture = gesture;
		this.number = number;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	} 
	public boolean isFaceOpen() {
		return isFaceOpen;
	}
	public void setFaceOpen(boolean isFaceOpen) {
		this.isFaceOpen = isFaceOpen;
	}
	public boolean isFingerprintOpen() {
		return isFingerprintOpen;
	}
	public void setFingerprintOpen(boolean isFingerprintOpen) {
		this.isFingerprintOpen = isFingerprintOpen;
	}
	/**
	 * Gesture and number are stored as given; no format is checked here.
	 */
	public String getGesture() {
		return gesture;
	}
	public void setGesture(String gesture) {
		this.gesture = gesture;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	} 
	public boolean getIsFaceOpen() {
		return isFaceOpen;
	}

	public void setIsFaceOpen(boolean isFaceOpen) {
		this.isFaceOpen = isFaceOpen;
	}

	public boolean getIsFingerprintOpen() {
		return isFingerprintOpen;
	}

	public void setIsFingerprintOpen(boolean isFingerprintOpen) {
		this.isFingerprintOpen = isFingerprintOpen;
	}

	public boolean getIsGestureOpen() {
		return isGestureOpen;
	}

	public boolean isGestureOpen() {
		return isGestureOpen;
	}

	/**
	 * Same effect as setIsGestureOpen.
	 */
	public void setGestureOpen(boolean gestureOpen) {
		isGestureOpen = gestureOpen;
	}

	public void setIsGestureOpen(boolean isGestureOpen) {
		this.isGestureOpen = isGestureOpen;
	}
 
	 
	
}
