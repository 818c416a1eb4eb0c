/*
 * A list of videos, each with a type number and a files string.
 */
package com.evratix.thinksnsplus.data.beans

class VideoInfo(val list: List<Video>) {
    class Video(val type: Int, val files: String)
}
