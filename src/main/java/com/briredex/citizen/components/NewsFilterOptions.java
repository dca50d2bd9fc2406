/*
 * Filter settings for news: the organization IDs to include, and whether news and alarms are
 * shown, both true by default; toString prints all three.
 */
package com.briredex.citizen.components;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class NewsFilterOptions {

    public List<Long> organizationIDs = new ArrayList<>();
    public boolean withNews = true;
    public boolean withAlarms = true;

    @NonNull
    @Override
    public String toString() {
        return "NewsFilterOptions{" +
                "organizationIDs=" + organizationIDs +
                ", withNews=" + withNews +
                ", withAlarms=" + withAlarms +
                '}';
    }
}
