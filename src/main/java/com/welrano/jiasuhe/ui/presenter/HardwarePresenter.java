/*
 * Drives a box-control screen. Its request methods send named commands through boxSpeedPresenter,
 * or speedPresenter for the page-visit report. Replies come back through onPresenterResult or
 * onPresenterError, which route each one by its method name to the matching HardwareModel
 * callback. Requests and replies are paired only by that method string, so a new command needs
 * both a sender here and a branch in the dispatcher. The class also holds view-side helpers: a
 * delay-to-score mapping, a device sort, and an expand/collapse animation for a LinearLayout with
 * an arrow icon.
 */
package com.welrano.jiasuhe.ui.presenter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrano.jiasuhe.apiplus.api.entity.DeviceInfoMacEntity;
import com.welrano.jiasuhe.apiplus.api.entity.GameEntity;
import com.welrano.jiasuhe.apiplus.api.request.BoxLogonReq;
import com.welrano.jiasuhe.apiplus.api.request.ReportVisitPageReq;
import com.welrano.jiasuhe.apiplus.api.request.WebLoginReq;
import com.welrano.jiasuhe.apiplus.api.request.base.BoxRequest;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.DeviceResp;
import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;
import com.welrano.jiasuhe.apiplus.api.response.ReportPageVisitResp;
import com.welrano.jiasuhe.apiplus.presenter.BaseNewPresenter;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.ui.model.HardwareModel;
import com.welrano.jiasuhe.util.DeviceHelper;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class HardwarePresenter extends BaseNewPresenter<HardwareModel> implements DlophinView {

    public HardwarePresenter(HardwareModel view) {
        super(view);
    }


    @Override
    public void onPresenterResult(Object entity) {
        if(entity instanceof Response) {
            Response response = (Response) entity;
            String method = response.getMethod();
            // A reply without a method name cannot be routed, so it is dropped.
            if (method == null || method.equals("")) {
                return;
            }
             if (method.equals("accon")) {
                //开启加速
                 mView.stratACC(entity);
            } else if (method.equals("wifistatus")) {
                //查询wifi状态
                 mView.getWifiInfo(entity);
            }else if (method.equals("accstatus")) {
                //查询加速状态
                 mView.getAccInfo(entity);
            }else if (method.equals("accoff")) {
                //关闭加速
                 mView.StopAcc(entity);
            }else if (method.equals("accrestart")) {
                //重新加速
                 int status = response.getStatus();//检测底层运行状态
            }else if (method.equals("get_network_quality")) {
                //检测硬件网络质量
                 mView.getEthernetQuality(entity);
            }else if (method.equals("page_visit_report")) {
                 // The page-visit report is only logged, and its data is assumed to be a
                 // ReportPageVisitResp.
                 ApiLogUtils.e("UV上报结果",((ReportPageVisitResp)response.getData()).getResult());
            }else if (method.equals("admin_login")) {
                 mView.getAdminLogin(entity);
            }

             // This chain is separate from the one above, so get_online_device, logout and logon
             // are still checked after the first chain has run.
             if (method.equals("get_online_device")){
                 mView.getDeviceInfo(entity);
            }else if(method.equals("logout")){
                mView.logout(entity);
            }else if(method.equals("logon")){
                mView.logon(entity);
            }
        } else if (entity instanceof BoxRequest){
            // For BoxRequest replies the entity itself is the typed result, so get_account and
            // getdeviceinfo cast the whole object rather than unwrapping data.
            String method = ((BoxRequest) entity).getMethod();
            if(method.equals("get_account")) {
                GetAccountResp entity1 =(GetAccountResp)entity;
                mView.getAccountResp(entity1);
            }else if (method.equals("getdeviceinfo")){
                //获取设备mac地址
                DeviceInfoMacEntity deviceInfoMacEntity = (DeviceInfoMacEntity) entity;
                // The MAC is stored in the DolphinController singleton rather than passed to the
                // view.
                DolphinController.getInstance().setMAC(deviceInfoMacEntity.getMac());

            }else if(method.equals("get_ap_info")) {
                mView.getApInfoEntity(entity);
            }else if(method.equals("logon")){
                mView.logon(entity);
            }else if(method.equals("logout")){
                mView.logout(entity);
            }
        }
    }



    @Override
    public void onPresenterError(Object entity) {
        mView.Error(entity);
    }


    public void getEthernetQuality(Context context) {
        // The page here is handled by this presenter's own onPresenterResult under the same method
        // name.
        boxSpeedPresenter.sendRequest(context,"get_network_quality",null,0,0,null,-1);
    }
    public void getWifiInfo(Context context) {
        boxSpeedPresenter.sendRequest(context,"wifistatus",null);
    }
    public void getAccountResp(Context context) {
        boxSpeedPresenter.sendRequest(context,"get_account",null,0,0,null,-1);
    }

    public void getAccInfo(Context context) {
        boxSpeedPresenter.sendRequest(context,"accstatus",null);
    }
    public void getDeviceMac(Context context) {
        boxSpeedPresenter.sendRequest(context,"getdeviceinfo",null);
    }
    public void getApInfo(Context context) {
        boxSpeedPresenter.sendRequest(context,"get_ap_info",null);
    }
    public void ReportVisitPage(Context context) {
        // This request alone goes through speedPresenter; its reply is the page_visit_report
        // branch above.
        speedPresenter.sendRequest(context,"page_visit_report",new ReportVisitPageReq());
    }
    public void getStartAcc(Context context) {
        boxSpeedPresenter.sendRequest(context,"accon",null);
    }

    public void getStopAcc(Context context) {
        boxSpeedPresenter.sendRequest(context,"accoff",null);
    }
    public void getDeviceInfo(Context context) {
        boxSpeedPresenter.sendRequest(context,"get_online_device",null);
    }
    public void getAdminLogin(Context context,String logonStata) {
        //盒子密码
        boxSpeedPresenter.sendRequest(context,"admin_login",null,-1,-1,logonStata,-1);
    }
    public void logout(Context context) {
        //退出登录
        boxSpeedPresenter.sendRequest(context,"logout",null);
    }
    public void logon(Context context) {
        //使用保存的登录参数登录盒子
        WebLoginReq loginParameter = SPUtils.getLoginParameter();
        // The saved login type 3 is sent to the box as 1, and any other type as 0.
        BoxLogonReq boxLogonReq = new BoxLogonReq(loginParameter.getUser_name(),loginParameter.getPassword(),loginParameter.getLogin_type() == 3 ? 1 : 0);
        boxSpeedPresenter.sendRequest(context,"logon",boxLogonReq);
    }

    /**
     * 根据延时计算网络评分（0~99）
     *
     * @param iDelay  延时
     */
    public int calculateScore(int iDelay) {
        int score;
        // Any network state other than TYPE_WIFI, including mobile, uses the second, more lenient
        // table.
        int iNetWorkTypeNum = DeviceHelper.getInstance().getNetwork().getNetworkState();
        if (iNetWorkTypeNum == ConnectivityManager.TYPE_WIFI) {//wifi分数比较高
            if (iDelay >= 0
                    && iDelay <= 35) {//A:0~35，评分值90~99

                // Example: a delay of 20 gives 90 + 15*10/35 = 90 + 4 = 94. A delay of 0 gives
                // 100, which is later clamped to 99.
                score = 90 + (35 - iDelay) * 10 / 35;

            } else if (35 < iDelay
                    && iDelay <= 65) {//B:35~65，评分值80~90

                score = 80 + (65 - iDelay) / 3;

            } else if (65 < iDelay
                    && iDelay <= 105) {//C:65~105，评分值70~80

                score = 70 + (105 - iDelay) / 4;

            } else if (105 < iDelay
                    && iDelay <= 155) {//D:105~155，评分值50~70

                // The division happens before the doubling, so scores move in steps of 2. Example:
                // a delay of 110 gives 50 + 45/5*2 = 68.
                score = 50 + (155 - iDelay) / 5 * 2;

            } else if (155 < iDelay
                    && iDelay < 200) {//E:155~200，评分值0~50

                // Example: a delay of 180 gives 20*50/45 = 22. Any delay of 200 or more, or a
                // negative one, falls to the else branch and scores 0.
                score = 0 + (200 - iDelay) * 50 / 45;

            } else {
                score = 0;
            }
        } else {//4G,3G分数低点 分段系数减小一点
            if (iDelay >= 0
                    && iDelay <= 50) {//A:0~50，评分值90~100

                // Example: a delay of 30 gives 90 + 20/5 = 94. Only a delay of 0 reaches 100.
                score = 90 + (50 - iDelay) / 5;

            } else if (50 < iDelay
                    && iDelay <= 80) {//B:50~80，评分值80~90

                score = 80 + (80 - iDelay) / 3;

            } else if (80 < iDelay
                    && iDelay <= 120) {//C:80~120，评分值70~80

                score = 70 + (120 - iDelay) / 4;

            } else if (120 < iDelay
                    && iDelay <= 170) {//D:120~170，评分值50~70

                score = 50 + (170 - iDelay) / 5 * 2;

            } else if (170 < iDelay
                    && iDelay < 220) {//E:170~220，评分值0~50

                // Example: a delay of 200 gives 20. Mobile delays of 220 and above score 0.
                score = 0 + (220 - iDelay);

            } else {
                score = 0;
            }
        }

        // In both tables only a delay of 0 produces 100, so this cap keeps the result within 0 to
        // 99.
        if (score >= 100)
            score = 99;

        if (score <= 0)
            score = 0;

        return score;
    }
    //带游戏信息的设备排在前面，并按游戏数量降序
    public  List<DeviceResp<GameEntity>> sortDevices(List<DeviceResp<GameEntity>> sortList){

        // The caller's list is changed: devices with game info are moved out of it, and only those
        // without game info are left in it.
        List<DeviceResp<GameEntity>> sort=new ArrayList<>();

        for (int i = 0;i<sortList.size();i++){
            if(sortList.get(i).getGame_info()!=null){
                // Inserting at the front reverses the original order of the devices that have game
                // info.
                sort.add(0,sortList.get(i));
                sortList.remove(i);
                // The step back is needed because remove shifts the next element into index i,
                // which would otherwise be skipped.
                i--;
            }
        }

        for (int i = 0;i < sort.size();i++){
            for (int j = 1;j < sort.size()-i;j++){

                // This is a descending bubble sort on the number of games. The strict comparison
                // leaves devices with equal counts in their current order.
                if (sort.get(j).getGame_info().size()>sort.get(j-1).getGame_info().size()){
                    // Adding the element at j-1 pushes the old j-1 element to j and the moved
                    // element to j+1. Removing j+1 drops that duplicate, so the pair is swapped.
                    sort.add(j-1,sort.get(j));
                    sort.remove(j+1);
                }

            }
        }
        // Devices without game info are appended after the sorted ones in their original order.
        sort.addAll(sort.size(),sortList);
        return sort;
    }

    public void doAnimation(int tempHeight,int height,final LinearLayout contanier,final ImageView ivArrowUp, boolean isUp){
        ValueAnimator animator = ValueAnimator.ofInt(tempHeight, height);
        animator.start();
        // Each frame writes the animated value into the container's layout height, so the
        // container resizes between the two heights.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            //Callback that executes on receiving each animation frame. This listener is generally used to set the new animated values on views with animated properties.
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int tempHeight = (int) animation.getAnimatedValue();
                System.out.println("tempHeight:" + tempHeight);

                ViewGroup.LayoutParams layoutParams = contanier.getLayoutParams();
                layoutParams.height = tempHeight;
                contanier.setLayoutParams(layoutParams);

            }
        });
        //启动动画
        if(isUp) {
            // The arrow turns from 90 to 0 degrees when collapsing and from 0 to 90 when
            // expanding. It is rotated only on the animated path.
            ObjectAnimator.ofFloat(ivArrowUp, "rotation", new float[]{90f, 0f}).start();
        } else {
            ObjectAnimator.ofFloat(ivArrowUp, "rotation", new float[]{0f, 90f}).start();
        }
    }

    public void changeAppDetailSafeDesContainerHeight(boolean needAnimate, final LinearLayout contanier, final ImageView ivArrowUp, Boolean isUp){

        // A measure spec of 0 is UNSPECIFIED, so the measured height is the content's full natural
        // height, whatever the current layout height.
        contanier.measure(0, 0);  //不对width和height做限定
        System.out.println("tempHeight:=="+contanier.getMeasuredHeight());

        // isUp is unboxed here, so it must not be null. True collapses the container from its
        // measured height to 0; false expands it from 0 to the measured height.
        if (isUp) {//原来是展开的,现在需要关闭
            final int tempHeight = contanier.getMeasuredHeight();
            final int height = 0;
            if(needAnimate) {
                doAnimation(tempHeight, height, contanier, ivArrowUp, isUp);
            } else {
                ViewGroup.LayoutParams layoutParams = contanier.getLayoutParams();
                layoutParams.height = height;
                contanier.setLayoutParams(layoutParams);
            }
        } else {//原来是关闭的,现在需要展开
            int tempHeight = 0;
            final int height = contanier.getMeasuredHeight();
            if(needAnimate) {
                doAnimation(tempHeight, height, contanier, ivArrowUp, isUp);
            } else {
                ViewGroup.LayoutParams layoutParams = contanier.getLayoutParams();
                layoutParams.height = height;
                contanier.setLayoutParams(layoutParams);
            }
        }
    }


}
