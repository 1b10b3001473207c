/*
 * Wraps a province list reply in a single list field. Each entry carries a code string, a name and
 * a postCode of unspecified type, with plain setters and getters and no logic. The list stays null
 * until setProList runs, and getProList hands back the stored list itself, so changes made through
 * it affect this object.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class ProRes extends BaseResponse {


    /**
     *
     "proList":[
     {"code":"110000","name":"北京市","postCode":null},
     {"code":"120000","name":"天津市","postCode":null},
     {"code":"130000","name":"河北省","postCode":null},
     {"code":"140000","name":"山西省","postCode":null},
     {"code":"150000","name":"内蒙古自治区","postCode":null},
     {"code":"210000","name":"辽宁省","postCode":null},
     {"code":"220000","name":"吉林省","postCode":null},
     {"code":"230000","name":"黑龙江省","postCode":null},
     {"code":"310000","name":"上海市","postCode":null},
     {"code":"320000","name":"江苏省","postCode":null},
     {"code":"330000","name":"浙江省","postCode":null},
     {"code":"340000","name":"安徽省","postCode":null},
     {"code":"350000","name":"福建省","postCode":null},
     {"code":"360000","name":"江西省","postCode":null},
     {"code":"370000","name":"山东省","postCode":null},
     {"code":"410000","name":"河南省","postCode":null},
     {"code":"420000","name":"湖北省","postCode":null},
     {"code":"430000","name":"湖南省","postCode":null},
     {"code":"440000","name":"广东省","postCode":null},
     {"code":"450000","name":"广西壮族自治区","postCode":null},
     {"code":"460000","name":"海南省","postCode":null},
     {"code":"500000","name":"重庆市","postCode":null},
     {"code":"510000","name":"四川省","postCode":null},
     {"code":"520000","name":"贵州省","postCode":null},
     {"code":"530000","name":"云南省","postCode":null},
     {"code":"540000","name":"西藏自治区","postCode":null},
     {"code":"610000","name":"陕西省","postCode":null},
     {"code":"620000","name":"甘肃省","postCode":null},
     {"code":"630000","name":"青海省","postCode":null},
     {"code":"640000","name":"宁夏回族自治区","postCode":null},
     {"code":"650000","name":"新疆维吾尔自治区","postCode":null},
     {"code":"710000","name":"台湾","postCode":null},
     {"code":"810000","name":"香港特别行政区","postCode":null},
     {"code":"820000","name":"澳门特别行政区","postCode":null},
     {"code":"900000","name":"海外","postCode":null}],
     "state":"00"
     */

        private List<ProListEntity> proList;

        /**
         * Stores the reference as given, with no copy; null and an empty list are both accepted.
         */
        public void setProList(List<ProListEntity> proList) {
            this.proList = proList;
        }

        public List<ProListEntity> getProList() {
            return proList;
        }

        /**
         * One entry. Because code is a String, compare it with equals, not ==; six-digit values
         * such as 110000 keep their exact digits.
         */
        public static class ProListEntity {
            /**
             * code : 110000
             * name : 北京市
             * postCode : null
             */

            private String code;
            private String name;
            /**
             * Null in every sample entry; it is declared as Object, so callers must check the
             * runtime type before casting.
             */
            private Object postCode;

            public void setCode(String code) {
                this.code = code;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPostCode(Object postCode) {
                this.postCode = postCode;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public Object getPostCode() {
                return postCode;
            }
        }
}
