package com.elrevan.sytalor.app.banner;

import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.message.Advertise;

import java.util.List;

/**
 * Holds the Gson target of MessageService.getAdvertises.
 */
public class BannerPresenter {

    /**
     * Gson target for the advertises of one position. Field names must match the JSON keys.
     */
    public static class BannerResponse {
        public BaseResponse resp;
        public List<Advertise> advertises;
    }
}
