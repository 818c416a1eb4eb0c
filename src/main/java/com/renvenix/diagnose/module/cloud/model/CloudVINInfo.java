/*
 * A plain holder of the text fields of a decoded VIN, where each getter returns what its setter
 * stored, or null until set. Nothing is checked or converted, so year, cylinders and displacement
 * stay strings as given.
 */
package com.renvenix.diagnose.module.cloud.model;

/** A decoded VIN as the local VIN table keeps it. */
public class CloudVINInfo {
    /**
     * All ten fields are declared on one line and share the String type. None has a default, so
     * each starts null.
     */
    private String vin, plate, package_id, model, year, car_brand, engine, cylinders, camshaft, displacement;

    public String getVin() { return vin; }
    public void setVin(String vin) { this.vin = vin; }
    public String getPlate() { return plate; }
    public void setPlate(String plate) { this.plate = plate; }
    public String getPackage_id() { return package_id; }
    public void setPackage_id(String package_id) { this.package_id = package_id; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public String getCar_brand() { return car_brand; }
    public void setCar_brand(String car_brand) { this.car_brand = car_brand; }
    public String getEngine() { return engine; }
    public void setEngine(String engine) { this.engine = engine; }
    public String getCylinders() { return cylinders; }
    public void setCylinders(String cylinders) { this.cylinders = cylinders; }
    public String getCamshaft() { return camshaft; }
    public void setCamshaft(String camshaft) { this.camshaft = camshaft; }
    public String getDisplacement() { return displacement; }
    public void setDisplacement(String displacement) { this.displacement = displacement; }
}
