/*
 * Stores and reads the user's session and server settings through SharedPreference, each value
 * under a fixed key held in the private fields. A login counts only when a non-empty token is
 * stored, and guest mode is a separate stored flag. saveSetting flattens the settings into strings
 * and the getters read them back, giving empty strings when nothing was saved. deleteAccount wipes
 * every stored value.
 */
package com.bradetro.android.utils

import android.content.Context
import com.bradetro.android.data.model.JwtToken
import com.bradetro.android.data.model.ResponseSettingDto

class UserManagerApp(context:Context){
    private val dns1 = "dns1"
    private val dns2 = "dns2"
    private val message = "message"
    private val splitList = "splitList"
    private val accessToken = "accessToken"
    private val websiteLink = "websiteLink"
    private val baleLink = "baleLink"
    private val supportLink = "supportLink"
    private val virastiLink = "virastiLink"
    private val guest = "guest"

    private var sharedPreferences = SharedPreference(context)

    fun isLogin():Boolean {
        // A missing token reads as an empty string, so an account never saved or already deleted
        // counts as logged out.
        return loadToken().token?.isNotEmpty() == true
    }
    fun saveToken(jwtToken: JwtToken?) {
        // A null token object leaves any stored token untouched.
        jwtToken?.let {
            sharedPreferences.setString(accessToken,it.token)
        }
    }
    fun loadToken(): JwtToken {
        return JwtToken(sharedPreferences.getString(accessToken))
    }
    fun saveAsGuest() {
        sharedPreferences.setString(guest,guest)
    }
    fun isGuest():Boolean {
        // Guest mode is marked by storing the key's own text as its value, so any other value or
        // an absent entry means not a guest.
        return sharedPreferences.getString(guest) == guest
    }
    fun saveSetting(setting: ResponseSettingDto) {
        // Each entry gets a leading '#', so [a, b] becomes "#a#b", and a null list stores an empty
        // string.
        var splitListString = ""
        setting.split_list?.forEach {
            splitListString += "#$it"
        }
        // Only the first two dns entries are stored. A null dns list passes null, which later
        // reads back as an empty string.
        sharedPreferences.setString(dns1,setting.dns?.get(0))
        sharedPreferences.setString(dns2,setting.dns?.get(1))
        sharedPreferences.setString(splitList,splitListString)
        sharedPreferences.setString(message,setting.message)
        sharedPreferences.setString(websiteLink,setting.website_link)
        sharedPreferences.setString(baleLink,setting.bale_link)
        sharedPreferences.setString(supportLink,setting.support_link)
        sharedPreferences.setString(virastiLink,setting.virasti_link)
    }
    fun getDns1(): String {
        return sharedPreferences.getString(dns1)
    }
    fun getDns2(): String {
        return sharedPreferences.getString(dns2)
    }
    fun getMessage(): String {
        return sharedPreferences.getString(message)
    }
    fun getWebsiteLink(): String {
        return sharedPreferences.getString(websiteLink)
    }
    fun getBaleLink(): String {
        return sharedPreferences.getString(baleLink)
    }
    fun getSupportLink(): String {
        return sharedPreferences.getString(supportLink)
    }
    fun getVirastiLink(): String {
        return sharedPreferences.getString(virastiLink)
    }
    fun getSplitList(): MutableList<String> {
        val listString = mutableListOf<String>()
        // Splitting "#a#b" gives an empty first piece, which is dropped along with any other empty
        // piece, leaving [a, b].
        sharedPreferences.getString(splitList).split("#").forEach {
            if(it.isNotEmpty()){
                listString.add(it)
            }
        }
        return listString
    }
    fun deleteAccount() {
        // Clears the whole encrypted store, including the token and the guest flag.
        sharedPreferences.clear()
    }
}
