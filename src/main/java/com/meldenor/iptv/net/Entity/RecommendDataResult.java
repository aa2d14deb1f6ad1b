/*
 * Holds the list of recommended items from the data part of a recommendation reply.
 */
package com.meldenor.iptv.net.Entity;

import java.util.List;

public class RecommendDataResult
{
    private List<RecommendData> recommendList;

    public List<RecommendData> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RecommendData> recommendList) {
        this.recommendList = recommendList;
    }
}
