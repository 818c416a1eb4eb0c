/*
 * The data string sits alongside BaseResponse's code, and getData returns it exactly as stored.
 */
package com.renvenix.diagnose.module.bean.remote;

import com.renvenix.diagnose.module.base.BaseResponse;

/** A device's data file, hex-encoded. */
public class ADASFileDataResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
