/*
 * Public fields only, with no methods. It is Serializable, so the whole report, text fields and
 * four int counts, travels as one object.
 */
package com.renvenix.diagnose.module.report;

import java.io.Serializable;

/** A report the diagnosis made, as its broadcast carries it. */
public class TCarReportInfo implements Serializable {
    public String report_id, device_sn, vin, car_brand, car_style, car_year, fault_codes, create_time, url,
            support_system, un_support_system, diag_time;
    public int fault_count, sub_report_type, data_stream_sum, support_system_sum;
}
