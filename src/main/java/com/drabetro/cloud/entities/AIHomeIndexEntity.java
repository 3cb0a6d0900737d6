/*
 * Describes the data of the AI home page as a tree of fastjson-mapped beans. The top level holds
 * the site name, id, logo, intro, model and version strings, plus a Preset. Preset holds a switch
 * for the top guide and a ListData with four GuideData lists. Each GuideData carries a keyword, a
 * position, a deep-thinking flag and a Response that says what the guide opens. Two fields use
 * @JSONField to bind to the JSON key "switch", which Java cannot use as a field name.
 */
package com.drabetro.cloud.entities;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

//AI 主页实体
public class AIHomeIndexEntity implements Serializable {
    private String version; //版本
    /**
     * Null until set; getPreset then returns null, so callers walking down to the guide lists must
     * check each level.
     */
    private Preset preset;
    private String model; //使用的模型信息
    private String sitename;
    private String intro; //简介
    private String siteid;
    private String logo;

    /**
     * Plain int, so an absent value reads as 0 with no way to tell it from an explicit 0.
     */
    private int is_r1;
    private String tip_icon;

    public String getIntro() {
        return intro;
    }

    public int getIs_r1() {
        return is_r1;
    }

    public String getLogo() {
        return logo;
    }

    public String getModel() {
        return model;
    }

    public Preset getPreset() {
        return preset;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getSitename() {
        return sitename;
    }

    public String getTip_icon() {
        return tip_icon;
    }

    public String getVersion() {
        return version;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIs_r1(int is_r1) {
        this.is_r1 = is_r1;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPreset(Preset preset) {
        this.preset = preset;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public void setTip_icon(String tip_icon) {
        this.tip_icon = tip_icon;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * Static nested and Serializable, like every class in this tree, because Java serialization of
     * the outer entity needs every object it reaches to be serializable.
     */
    public static class Preset implements Serializable {
        private ListData list;
        /**
         * Boxed Integer, so it stays null when the key is absent and unboxing it without a check
         * throws NullPointerException.
         */
        private Integer top_preset_enable;  // 顶部引导开关
    
        public ListData getList() {
            return list;
        }
    
        public Integer getTop_preset_enable() {
            return top_preset_enable;
        }
    
        public void setList(ListData list) {
            this.list = list;
        }
    
        public void setTop_preset_enable(Integer top_preset_enable) {
            this.top_preset_enable = top_preset_enable;
        }
    
    
        /**
         * Groups the four guide lists; any list the data leaves out stays null rather than empty.
         */
        public static class ListData implements Serializable {
            private List<GuideData> activity;//活动入口
            private List<GuideData> bot;//下方引导
            /**
             * The annotation binds this field to the JSON key "switch"; the Java name switchX is
             * only needed because switch is a reserved word.
             */
            @JSONField(name = "switch")
            private List<GuideData> switchX;//更换机器人
            private List<GuideData> top;//顶部引导
    
            public List<GuideData> getActivity() {
                return activity;
            }
    
            public List<GuideData> getBot() {
                return bot;
            }
    
            public List<GuideData> getSwitchX() {
                return switchX;
            }
    
            public List<GuideData> getTop() {
                return top;
            }
    
            public void setActivity(List<GuideData> activity) {
                this.activity = activity;
            }
    
            public void setBot(List<GuideData> bot) {
                this.bot = bot;
            }
    
            public void setSwitchX(List<GuideData> switchX) {
                this.switchX = switchX;
            }
    
            public void setTop(List<GuideData> top) {
                this.top = top;
            }
    
    
            /**
             * One guide entry. The keyword, position and deep-thinking flag describe the guide
             * itself, and the Response describes what it leads to.
             */
            public static class GuideData implements Serializable {
                private String id;
                private String clue; // 关键词
                /**
                 * The accessors are named isDeepThink and setDeepThink, so code that maps through
                 * bean accessors sees the property as deepThink, not isDeepThink.
                 */
                private boolean isDeepThink; // 是否启动深度思考
                private String position; // 引导词位置
                private Response response;
    
                public String getClue() {
                    return clue;
                }
    
                public String getId() {
                    return id;
                }
    
                public String getPosition() {
                    return position;
                }
    
                public Response getResponse() {
                    return response;
                }
    
                public boolean isDeepThink() {
                    return isDeepThink;
                }
    
                public void setClue(String clue) {
                    this.clue = clue;
                }
    
                public void setDeepThink(boolean deepThink) {
                    isDeepThink = deepThink;
                }
    
                public void setId(String id) {
                    this.id = id;
                }
    
                public void setPosition(String position) {
                    this.position = position;
                }
    
                public void setResponse(Response response) {
                    this.response = response;
                }
    
    
                /**
                 * Target of a guide; only the fields the data supplies are set, the rest stay
                 * null.
                 */
                public static class Response implements Serializable {
                    private String appid; //跳转界面的 appid
                    private String content; //引导语
                    private String listid;
                    private String pageUrl;
                    /**
                     * Bound to the JSON key "switch" like switchX above, but here the value is a
                     * single string rather than a list.
                     */
                    @JSONField(name = "switch")
                    private String switch_response;
                    private String url; //跳转的 webView 单页 Url
    
                    public String getAppid() {
                        return appid;
                    }
    
                    public String getContent() {
                        return content;
                    }
    
                    public String getListid() {
                        return listid;
                    }
    
                    public String getPageUrl() {
                        return pageUrl;
                    }
    
                    public String getSwitch_response() {
                        return switch_response;
                    }
    
                    public String getUrl() {
                        return url;
                    }
    
                    public void setAppid(String appid) {
                        this.appid = appid;
                    }
    
                    public void setContent(String content) {
                        this.content = content;
                    }
    
                    public void setListid(String listid) {
                        this.listid = listid;
                    }
    
                    public void setPageUrl(String pageUrl) {
                        this.pageUrl = pageUrl;
                    }
    
                    public void setSwitch_response(String switch_response) {
                        this.switch_response = switch_response;
                    }
    
                    public void setUrl(String url) {
                        this.url = url;
                    }
                }
   
            }
        }
    }
}
