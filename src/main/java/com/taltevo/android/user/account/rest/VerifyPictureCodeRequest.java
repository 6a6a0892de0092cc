/*
 * Sends a PictureCodeCommand, the same command type GetPictureCodeRequest sends, to
 * /user/verifyPictureCode with no answer class.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.rest.user.user.PictureCodeCommand;

public class VerifyPictureCodeRequest extends CommandRequest {
    public VerifyPictureCodeRequest(Context context, PictureCodeCommand command) {
        super(context, "/user/verifyPictureCode", command);
    }
}
