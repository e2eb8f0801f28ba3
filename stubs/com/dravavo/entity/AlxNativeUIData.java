// Stand-in for the internals of the AlgoriX ad SDK under com.dravavo (not in the tree): plain code with the members
// the com.dravavo views call. Nothing in the program reaches these views; loads answer on the main looper (an empty
// pid never gets here: the callers check it), images and pages are not fetched.
package com.dravavo.entity;

import com.dravavo.mode.nativead.AlxImageImpl;

import java.util.List;

public class AlxNativeUIData {
    public List<AlxImageImpl> images;
    public AlxImageImpl icon;
    public String title;
    public String desc;
    public String content;
    public int height;
    public String clickUrl;
}
