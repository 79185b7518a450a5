/*
 * Holds one popup parsed from a JSON object: its page id, title, content, buttons and kb modules,
 * where each button or module carries a kbLink and an h5Link. parse fills all of it, and InitModel
 * calls it for each entry of the popup and evaPopup arrays.
 */
package com.m3839.sdk.auxs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PopupPage {

    public int pageId;
    public String title;
    public String content;
    public ArrayList<PopupButton> buttons;
    public ArrayList<KbModule> kbModules;


    public static final class PopupButton{

        public String content;
        public String kbLink; //kb社群
        public String h5Link;

        public String getContent() {
            return content;
        }

        public String getH5Link() {
            return h5Link;
        }

        public String getKbLink() {
            return kbLink;
        }
    }

    public ArrayList<PopupButton> getButtons() {
        return buttons;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void parse(JSONObject jsonObject){
        // A null object leaves every field at its default, so buttons and kbModules stay null
        // rather than empty.
        if(jsonObject==null) return;
        pageId = jsonObject.optInt("pageId");
        title = jsonObject.optString("title");
        content = jsonObject.optString("content");
        JSONArray array = jsonObject.optJSONArray("button");
        buttons = new ArrayList<>();
        if(array!=null){
            int length = array.length();
            for(int i=0;i<length;i++){
                JSONObject btnObject = array.optJSONObject(i);
                PopupButton btn = new PopupButton();
                // A null array entry still adds a button, with null fields, so button positions
                // match the reply.
                if(btnObject!=null){
                    btn.content = btnObject.optString("content");
                    btn.kbLink = btnObject.optString("kbLink");
                    btn.h5Link = btnObject.optString("h5Link");
                }
                buttons.add(btn);
            }
        }
        kbModules = new ArrayList<>();
        try{
            // getJSONArray throws when kbModule is absent or is not an array; the catch then
            // leaves kbModules as an empty list rather than null.
            JSONArray modulesArray = jsonObject.getJSONArray("kbModule");
            int size = modulesArray.length();
            for(int i=0;i<size;i++){
                JSONObject moduleObject = modulesArray.optJSONObject(i);
                KbModule module = new KbModule();
                if(moduleObject!=null){
                    module.kbLink = moduleObject.optString("kbLink");
                    module.h5Link = moduleObject.optString("h5Link");
                }
                kbModules.add(module);
            }
        }catch (Exception e){
        }
    }
}
