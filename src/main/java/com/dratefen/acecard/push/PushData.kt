package com.dratefen.acecard.push

data class PushData(
    val items: List<PushDataEntity>
)
