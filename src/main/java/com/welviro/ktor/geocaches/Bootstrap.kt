package com.welviro.ktor.geocaches

interface Bootstrap
{
    object Holder
    companion object
    {
        val begin: Boolean = begin()

        // Touches Holder so that it is initialized together with this type.
        fun begin(): Boolean
        {
            // Reading Holder here forces its initialization along with the companion.
            val holder: Holder = Holder
            return true
        }
    }
}
