package com.evratix.thinksnsplus.data.beans.report

/** A diagnose report: on the server, a local row (type 4) or a file named by the VIN (type 5). */
class DiagnoseReportBean(
    val id: Long = 0,
    val report_type: Int = 0,
    val vin: String? = null,
    val car_brand: String? = null,
    val car_style: String? = null,
    val car_year: String? = null,
    val created_at: String? = null,
)
