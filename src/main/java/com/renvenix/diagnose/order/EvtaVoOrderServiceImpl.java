/*
 * The @Route annotation registers this class with ARouter. init is empty, so the service keeps no
 * state.
 */
package com.renvenix.diagnose.order;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/EvtaVoOrderServiceImpl")
public class EvtaVoOrderServiceImpl implements EvtaVoOrderService {
    @Override
    public void init(Context context) {
    }
}
