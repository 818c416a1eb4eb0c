/*
 * The contract between the Mine page and its presenter. The presenter loads the user, points,
 * subscription and VIP time for a device serial, certification, the system config and new message
 * counts; the view gets each result through its own setter. Sharing codes report through a success
 * and error pair.
 */
package com.evratix.thinksnsplus.modules.home.mine;

import com.evratix.common.bean.DeviceListBean;
import com.evratix.common.bean.SubscribeInfoBean;
import com.evratix.thinksnsplus.data.beans.SystemConfigBean;
import com.evratix.thinksnsplus.data.beans.UserCertificationInfo;
import com.evratix.thinksnsplus.data.beans.UserInfoBean;
import com.renvenix.data.beans.VipTimeBean;

import java.util.List;

public interface MineContract {

    interface View {
        void setPresenter(Presenter presenter);

        void updateCertification(UserCertificationInfo data);

        void getShareCodeSuceess(String data);

        void getShareCodeError();

        void getSubscribeInfoSuccess(SubscribeInfoBean data);

        void setUserInfo(UserInfoBean userInfoBean);

        void setVipTime(VipTimeBean respBean);

        void setDeviceList(List<DeviceListBean> devices);

        void setNewPersonalPageMessage(boolean tip);

        /**
         * A count, while the personal page and system tips are only flags.
         */
        void setNewFriendsTip(int tip);

        void setNewSystemInfo(boolean tip);

        void setNewFollowTip(int tip);
    }

    interface Presenter {
        boolean isLogin();

        void getUserPoint();

        void getUserInfoFromDB();

        /**
         * Reported through getSubscribeInfoSuccess.
         */
        void getSubscribeInfo(String serialNo);

        void updateUserNewMessage();

        void updateUserInfo();

        void getCertificationInfo();

        /** The system config last loaded (null before), and loads it again. */
        SystemConfigBean getSystemConfigBean();

        void getVipTime(String serialNo);
    }
}
