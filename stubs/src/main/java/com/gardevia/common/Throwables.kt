// Stand-in for the com.gardevia.common helper library, which is not served here: the stack trace
// of a Throwable as text, written by Guava.
package com.gardevia.common

import com.google.common.base.Throwables

fun Throwable.getStackTraceString(): String = Throwables.getStackTraceAsString(this)
