/*
 * Gives Gson the generic type HashMap of String to String for parsing.
 */
package com.zensarix.pokerrun.service;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapTypeToken extends TypeToken<HashMap<String, String>>{
}
