package com.renvenix.diagnose.order;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The orders service, found through ARouter at "/app/EvtaVoOrderServiceImpl". */
public interface EvtaVoOrderService extends IProvider {
}
