// Plain stand-in for the WeChat OpenSDK's WXMediaMessage (not the vendor's SDK): a shared message
// with its title, description, thumbnail and content object.
package com.tencent.mm.opensdk.modelmsg;

/**
 * IMediaObject is empty in this stub, while the SDK's declares serialize, unserialize, type and
 * checkArgs.
 */
public class WXMediaMessage {

    /**
     * The content of a shared message, e.g. WXMiniProgramObject.
     */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    /** JPEG bytes of the cover picture. */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
