/*
 * Answer envelope whose response field Gson fills with a DoubleCheckDTO holding one status byte.
 */
package com.taltevo.user.rest.user;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.safety.DoubleCheckDTO;

public class SafetyGetDoubleCheckSettingRestResponse extends RestResponseBase {
    private DoubleCheckDTO response;

    public DoubleCheckDTO getResponse() { return response; }
}
