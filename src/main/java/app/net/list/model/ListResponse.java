/*
 * Wraps the common-list reply and turns its data payload into ListItem objects with Gson. getData2
 * reads data through the inherited parseStringByData and parses that text as a JSON array of
 * ListItem. Any exception is printed, and a null result is replaced by a new empty list, so
 * callers never receive null.
 */
package app.net.list.model;

import app.net.model.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListResponse extends BaseResponse implements Serializable {

    /**
     * Parses again on each call and keeps nothing, so repeated calls cost a full Gson pass and
     * return separate list objects.
     */
    public List<ListItem> getData2() {
        List<ListItem> list = null;
        try {
            list = new Gson().fromJson(parseStringByData(data), new TypeToken<List<ListItem>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Gson fills these fields by their names, because new Gson() keeps field names as JSON keys.
     * Renaming a field stops that value from being read from the reply.
     */
    public class ListItem implements Serializable {
        public String media;
        public String url;
        public List<String> mediaList;
        public List<String> urlList;
        public int type;
        public int skip;

        public String getMedia() {
            return media;
        }

        public List<String> getMediaList() {
            return mediaList;
        }

        public int getSkip() {
            return skip;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public List<String> getUrlList() {
            return urlList;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public void setMediaList(List<String> mediaList) {
            this.mediaList = mediaList;
        }

        public void setSkip(int skip) {
            this.skip = skip;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlList(List<String> urlList) {
            this.urlList = urlList;
        }
    }
}
