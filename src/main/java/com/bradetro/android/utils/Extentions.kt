/*
 * Holds networking and process helpers. getRequest sends a GET string request through one shared
 * Volley queue, exec runs a command and returns its exit code, and killPidFile reads a process id
 * from a file, runs kill on it through exec, then deletes the file.
 */
package com.bradetro.android.utils

import android.content.Context
import android.util.Log
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bradetro.android.App
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/** One queue serves every request, so its worker threads are started only once. */
private var requestQueue: RequestQueue? = null

fun Context.getRequest(
    url:String,
    listener:Response.Listener<String>,
    errorListener: Response.ErrorListener? = null): Request<String> {
    val stringRequest = StringRequest(
        url,
        listener,
        errorListener
    )
    // Every request shares the app-wide retry policy and one RequestQueue. The returned request
    // can be cancelled by the caller.
    stringRequest.retryPolicy = App.retryPolicy
    // The queue is built from the context of the first call and reused for every later call.
    val queue = requestQueue ?: Volley.newRequestQueue(this).also { requestQueue = it }
    return queue.add(stringRequest)
}


/**
 * Blocks until the command ends and returns its exit code; any exception while starting or waiting
 * gives -1.
 */
fun exec(cmd: String?) = try {
    Runtime.getRuntime().exec(cmd).waitFor()
} catch (e: Exception) {
    -1
}
fun killPidFile(f: String) {
    val file = File(f)
    if (!file.exists()) return
    val fis: InputStream
    try {
        fis = FileInputStream(file)
    } catch (e: Exception) {
        return
    }
    // The file is read in 512-byte chunks until read returns 0 or less, so contents of any length
    // are collected.
    val data = ByteArray(512)
    val sb = StringBuilder()
    try {
        while (true) {
            val n = fis.read(data, 0, data.size)
            if (n <= 0) break
            val text = String(data, 0, n)
            sb.append(text)
        }
        fis.close()
    } catch (e: Exception) {
        return
    }
    try {
        val s = sb.toString()
        // Characters up to and including a space are trimmed and inner newlines removed before
        // parsing, so "1234\n" becomes 1234; content that isn't a number throws, is only printed,
        // and leaves the file in place.
        val pid = s.trim { it <= ' ' }.replace("\n", "").toInt()
        exec("kill $pid")
        // The pid file is removed only after the kill command has run, and a failed delete is just
        // logged.
        if (!file.delete()) Log.w("killPidFile", "failed to delete pidfile")
    } catch (e:Exception){
        e.printStackTrace()
    }
}
fun startVpn(context: Context,userManager: UserManagerApp){
}
