/*
 * Status values that an AdLaunchQuery can filter launches by.
 */
package cn.melneria.adanalysis.ad.facade.v1.enums;

public enum AdLaunchStatus {

    //全部
    ALL,

    //已经发布
    PUBLISHED,
}
