// Plain stand-in for the WeChat OpenSDK's WXMiniProgramObject (not the vendor's SDK): a mini-program
// card to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    /** Web page shown by WeChat versions without mini-programs. */
    public String webpageUrl;
    /** The mini-program's original id. */
    public String userName;
    /** Page path inside the mini-program, with its query. */
    public String path;
    /** 0 release, 1 development, 2 trial version. */
    public int miniprogramType;
}
