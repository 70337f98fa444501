/*
 * Plain container of public String fields describing one stored file and who added and modified
 * it, with no accessors or behaviour; every field is null until assigned.
 */
package com.cyreto.generalclasses;

public class Displaysettings {

	public String fileobjectid;
	public String fileobjecttypeid;
	public String storedfileid;
	public String storedfileguid;
	public String storedfiletypeid;
	public String fileurl;
	public String filename;
	public String fileextn;
	public String mimetype;
	public String contentlength;
	public String addedby;
	public String addedon;
	public String modifiedby;
	public String modifiedon;
}
