/*
 * Sends the caller's PictureCodeCommand to /user/getPictureCode and names PictureCodeRestResponse
 * as the answer class; VerifyPictureCodeRequest takes the same command type.
 */
package com.taltevo.android.user.account.rest;

import android.content.Context;

import com.taltevo.rest.user.user.PictureCodeCommand;
import com.taltevo.rest.user.user.PictureCodeRestResponse;

public class GetPictureCodeRequest extends CommandRequest {
    public GetPictureCodeRequest(Context context, PictureCodeCommand command) {
        super(context, "/user/getPictureCode", command, PictureCodeRestResponse.class);
    }
}
