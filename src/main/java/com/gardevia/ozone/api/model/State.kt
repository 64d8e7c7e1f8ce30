/*
 * Two-valued status that allows only OK or ERROR, with no intermediate value.
 */
package com.gardevia.ozone.api.model

enum class State {
    OK,
    ERROR,
}
