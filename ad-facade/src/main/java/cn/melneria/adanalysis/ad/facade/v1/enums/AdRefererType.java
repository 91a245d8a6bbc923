/*
 * Kinds of ad referer event: the ad shown, or clicked.
 */
package cn.melneria.adanalysis.ad.facade.v1.enums;

public enum AdRefererType {

    //展示
    SHOW,

    //点击
    CLICK
}
