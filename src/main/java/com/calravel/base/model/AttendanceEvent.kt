/*
 * Plain mutable holder of an attendance day, the points it earned and a total.
 */
package com.calravel.base.model

class AttendanceEvent(

    var attendDay: Int,

    var attendPoint: Int,

    var totalPoint: Int
)
