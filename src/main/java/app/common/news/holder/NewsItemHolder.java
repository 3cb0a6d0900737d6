package app.common.news.holder;

import com.drabetro.cloud.entities.NewsItemEntity;

/**
 * Holds the list, with its position, of the item whose page is being opened.
 */
public class NewsItemHolder {

    private static NewsItemHolder instance;

    private NewsItemEntity newsItemEntity;

    public static synchronized NewsItemHolder getInstance() {
        if (instance == null) {
            instance = new NewsItemHolder();
        }
        return instance;
    }

    public void setNewsItemEntity(NewsItemEntity newsItemEntity) {
        this.newsItemEntity = newsItemEntity;
    }
}
