/*
 * Holds one account's data as read from USER/<uid> and passed to the presenter, with field names
 * spelled like the database keys signUp writes. FirebaseHelper fills it through Firebase mapping
 * and explicit setters, and implementing Serializable lets it go through Java serialization.
 */
package com.atm.atm.Model;

import java.io.Serializable;

public class User implements Serializable {
    private String Username;
    private String Mail;
    private String Password;
    /**
     * signUp stores 0 here for a new account.
     */
    private double Money;
    /**
     * Remaining image clicks; signUp and the hourly refill set it to 5.
     */
    private long ImagePicRemClick;
    private long VideoPicRemClick;
    /**
     * Milliseconds from the getTime function; a refill is due once at least one whole hour has
     * passed since this value.
     */
    private long ImagePicTime;
    private long VideoPicTime;

    public long getImagePicRemClick() {
        return ImagePicRemClick;
    }

    public void setImagePicRemClick(long imagePicRemClick) {
        ImagePicRemClick = imagePicRemClick;
    }

    public long getVideoPicRemClick() {
        return VideoPicRemClick;
    }

    public void setVideoPicRemClick(long videoPicRemClick) {
        VideoPicRemClick = videoPicRemClick;
    }

    public long getImagePicTime() {
        return ImagePicTime;
    }

    public void setImagePicTime(long imagePicTime) {
        ImagePicTime = imagePicTime;
    }

    public long getVideoPicTime() {
        return VideoPicTime;
    }

    public void setVideoPicTime(long videoPicTime) {
        VideoPicTime = videoPicTime;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        Mail = mail;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }


    @Override
    public String toString() {
        // Lists every field, the password included.
        return "User{" +
                "Username='" + Username + '\'' +
                ", Mail='" + Mail + '\'' +
                ", Password='" + Password + '\'' +
                ", Money=" + Money +
                ", ImagePicRemClick=" + ImagePicRemClick +
                ", VideoPicRemClick=" + VideoPicRemClick +
                ", ImagePicTime=" + ImagePicTime +
                ", VideoPicTime=" + VideoPicTime +
                '}';
    }
}
