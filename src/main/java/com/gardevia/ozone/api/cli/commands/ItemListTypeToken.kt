/*
 * Keeps the generic type List<GenericItem> for Gson, which erasure would otherwise lose.
 */
package com.gardevia.ozone.api.cli.commands

import com.google.gson.reflect.TypeToken
import com.gardevia.ozone.api.model.GenericItem

class ItemListTypeToken : TypeToken<List<GenericItem>>()
