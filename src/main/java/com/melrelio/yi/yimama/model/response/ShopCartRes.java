/*
 * Carries a shopping-cart reply as one list of ShopCartResData items, null until setGoods runs.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class ShopCartRes extends BaseResponse {

    private List<ShopCartResData> goods;

    public List<ShopCartResData> getGoods() {
        return goods;
    }

    public void setGoods(List<ShopCartResData> goods) {
        this.goods = goods;
    }
}
