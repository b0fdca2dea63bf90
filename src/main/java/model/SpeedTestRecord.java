/*
 * Immutable value of one finished test, with every field kept as the text shown on screen.
 * ResultUploader.save writes the five fields into the matching columns of its results table.
 */
package model;

/**
 * One finished test as shown on screen: speeds in Mbit/s, ping in ms, date as dd/MM/yyyy.
 */
public class SpeedTestRecord {
    public final String networkType;
    public final String date;
    public final String download;
    public final String upload;
    public final String ping;

    public SpeedTestRecord(String networkType, String date, String download, String upload, String ping) {
        this.networkType = networkType;
        this.date = date;
        this.download = download;
        this.upload = upload;
        this.ping = ping;
    }
}
