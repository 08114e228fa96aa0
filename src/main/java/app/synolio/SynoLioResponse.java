/*
 * Decodes the reply's inherited data payload into a SynoLioList holding a URL prefix and a list of
 * SynoLio entries, then completes each entry's zipUrl by prefixing it. getData2 parses a fresh
 * copy with Gson on every call, so the prefix is applied once per returned list and never stacks
 * across calls. The public parseData field is not filled by getData2.
 */
package app.synolio;

import com.google.gson.JsonSyntaxException;

import app.net.model.BaseResponse;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class SynoLioResponse extends BaseResponse implements Serializable {
    public List<SynoLio> parseData;

    public List<SynoLio> getData2() {
        try { 
            Gson gsonHelper = new Gson();
            SynoLioList synoLioList = gsonHelper.fromJson(parseStringByData(data), SynoLioList.class);
            // Null is returned when the decoded object or its cfgs list is null, while an empty
            // cfgs gives back an empty list.
            if(synoLioList != null && synoLioList.getCfgs() != null){
                String baseUrl = synoLioList.getBaseUrl();
                List<SynoLio> data2 = synoLioList.getCfgs();
                // 拼接完整的zip下载地址
                for(int i =0;i<data2.size();i++){
                    // Removing item i and reinserting it at i keeps the size and order unchanged,
                    // so the loop visits each entry exactly once; for example, baseUrl "a/" and
                    // zipUrl "b.zip" give "a/b.zip". String concatenation writes a null baseUrl or
                    // zipUrl as the text null.
                    SynoLio item = data2.remove(i);
                    item.setZipUrl(baseUrl + item.getZipUrl());
                    data2.add(i, item);
                }
                // The returned list is the one held by synoLioList, and its items have already
                // been changed in place.
                return data2;
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged and gives null, the same result as a missing list.
            e.printStackTrace();
        }
        return null;
    }

    public List<SynoLio> getParseData() {
        return parseData;
    }

    public void setParseData(List<SynoLio> parseData) {
        this.parseData = parseData;
    }

    public class SynoLio implements Serializable {
        public int bluetoothId; //蓝牙id
        public int delStatus;
        public int deviceId;
        public int id;
        public String name;
        public String zipMd5;
        public String zipUrl;

        public int getBluetoothId() {
            return bluetoothId;
        }

        public int getDelStatus() {
            return delStatus;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getZipMd5() {
            return zipMd5;
        }

        public String getZipUrl() {
            return zipUrl;
        }

        public void setBluetoothId(int bluetoothId) {
            this.bluetoothId = bluetoothId;
        }

        public void setDelStatus(int delStatus) {
            this.delStatus = delStatus;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setZipMd5(String zipMd5) {
            this.zipMd5 = zipMd5;
        }

        public void setZipUrl(String zipUrl) {
            this.zipUrl = zipUrl;
        }
    }

    public class SynoLioList implements Serializable {
        public String baseUrl;//url前缀
        /**
         * The zipUrl values of these entries stay relative to baseUrl until getData2 joins the
         * two.
         */
        public List<SynoLio> cfgs;

        public String getBaseUrl() {
            return baseUrl;
        }

        public List<SynoLio> getCfgs() {
            return cfgs;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public void setCfgs(List<SynoLio> cfgs) {
            this.cfgs = cfgs;
        }
    }
}
