/*
 * Carries the same eleven fields, with the same types, as VideoLiveObject.DataEntity minus
 * webcast_type, but as public fields.
 */
package com.syvenex.zlj.model;

public class VoiceLiveObject {

    public String uname;
    public String owner_id;
    public String k;
    public String screenshot;
    public String site_url;
    public long uid;
    public long teacher_id;
    public String subject;
    public long id;
    public String number;
    public String date;
}
