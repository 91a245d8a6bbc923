package cn.melneria.adanalysis.ad.facade.v1.dto;

import cn.melneria.adanalysis.ad.facade.v1.enums.AdRefererType;

import lombok.Data;

/**
 * One element of the lists returned by AdRefererFacade.list.
 */
@Data
public class AdRefererDTO {
    private Long id;
    private Long adId;
    private String referer;
    private String location;
    private AdRefererType type;
}
