/*
 * Response record for one music track: a primitive long id, a name, a file string and a lyric
 * string, each with a plain getter and setter.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class MusicTrack extends BaseResponse {
	private String music_lyric_app;

	/**
	 * Primitive long, so an unset id reads 0 rather than null.
	 */
	private long music_id;

	private String music_name;

	private String music_file;

	public String getMusic_lyric_app() {
		return music_lyric_app;
	}

	public void setMusic_lyric_app(String music_lyric_app) {
		this.music_lyric_app = music_lyric_app;
	}

	public long getMusic_id() {
		return music_id;
	}

	public void setMusic_id(long music_id) {
		this.music_id = music_id;
	}

	public String getMusic_name() {
		return music_name;
	}

	public void setMusic_name(String music_name) {
		this.music_name = music_name;
	}

	public String getMusic_file() {
		return music_file;
	}

	public void setMusic_file(String music_file) {
		this.music_file = music_file;
	}

}
