// Plain stand-in for GeTui's GTCmdMessage (not the vendor's SDK): the result of a command sent to
// the push service, named by its action number.
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
