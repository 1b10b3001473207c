/*
 * Models a two-level question list on top of BaseResponse. qaList holds QaListEntity groups, each
 * with a code, a name and a qlist of QlistEntity items. Each item carries a question and an xuid.
 * All accessors store and return values unchanged, including list references, and any list left
 * unset stays null.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class FAQRes extends BaseResponse {

    private List<QaListEntity> qaList;

    public void setQaList(List<QaListEntity> qaList) {
        this.qaList = qaList;
    }

    public List<QaListEntity> getQaList() {
        return qaList;
    }

    public static class QaListEntity {
        private String code;
        private String name;
        /**
         * qlist is stored and returned as the same reference, so adding to the returned list
         * changes this group's contents.
         */
        private List<QlistEntity> qlist;

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQlist(List<QlistEntity> qlist) {
            this.qlist = qlist;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<QlistEntity> getQlist() {
            return qlist;
        }

        /**
         * Each item holds only the question text and an xuid; no answer is kept at this level.
         */
        public static class QlistEntity {
            private String question;
            private String xuid;

            public void setQuestion(String question) {
                this.question = question;
            }

            public void setXuid(String xuid) {
                this.xuid = xuid;
            }

            public String getQuestion() {
                return question;
            }

            public String getXuid() {
                return xuid;
            }
        }
    }
}
