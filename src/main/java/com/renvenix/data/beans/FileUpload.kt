/*
 * Holds only the url that an upload yields.
 */
package com.renvenix.data.beans

class FileUpload(val url: String)
