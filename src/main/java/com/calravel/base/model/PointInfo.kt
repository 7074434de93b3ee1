/*
 * Pairs a point amount with a reason, plus named string constants.
 */
package com.calravel.base.model

class PointInfo(var point:Int, var reason:String)
{

    companion object
    {
        val TNK = "TNK"
        val TAPJOY = "TAPJOY"
        val UNITY = "UNITY"
        val ALL = "ALL"
    }
}
