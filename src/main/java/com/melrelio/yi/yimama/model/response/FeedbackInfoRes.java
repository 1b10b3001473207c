/*
 * Models a response that extends BaseResponse with a single QaEntity, which holds a question, its
 * answer text, an answerUrl and an xuid. Each is a String with a plain accessor pair, and qa stays
 * null until setQa is called.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

public class FeedbackInfoRes extends BaseResponse {

    private QaEntity qa;

    public void setQa(QaEntity qa) {
        this.qa = qa;
    }

    public QaEntity getQa() {
        return qa;
    }

    public static class QaEntity {

        /**
         * answerUrl and answer are independent fields. Setting one neither fills nor clears the
         * other, so a reader may find either, both or neither set.
         */
        private String answerUrl;
        private String answer;
        private String question;
        private String xuid;

        public String getAnswerUrl() {
            return answerUrl;
        }

        public void setAnswerUrl(String answerUrl) {
            this.answerUrl = answerUrl;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public String getAnswer() {
            return answer;
        }

        public String getQuestion() {
            return question;
        }

        public String getXuid() {
            return xuid;
        }
    }
}
