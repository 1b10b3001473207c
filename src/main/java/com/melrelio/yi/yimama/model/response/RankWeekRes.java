package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

/**
 * Reply of the weekly diary ranking: the same data as the daily one (RankDayRes).
 */
public class RankWeekRes extends BaseResponse {
    private DiaryWeekStatBean diaryWeekStat;

    public DiaryWeekStatBean getDiaryWeekStat() {
        return diaryWeekStat;
    }

    public void setDiaryWeekStat(DiaryWeekStatBean diaryWeekStat) {
        this.diaryWeekStat = diaryWeekStat;
    }

    public static class DiaryWeekStatBean extends RankDayRes.DiaryDayStatBean {
    }
}
