/*
 * Three difficulty levels; GameScreen takes one as a constructor argument.
 */
package com.dratefen.acecard

enum class Difficulty {
    Easy,
    Medium,
    Hard,
}
