// Stand-in for the host game's FullName: first and last name plus gender.
package com.fs.starfarer.api.characters;

public class FullName {
    public enum Gender {
        FEMALE
    }

    private String first;
    private String last;
    private Gender gender;

    public FullName(String first, String last, Gender gender) {
        this.first = first;
        this.last = last;
        this.gender = gender;
    }

    public void setFirst(String first) { this.first = first; }
    public void setLast(String last) { this.last = last; }

    // Host side.
    public String getFirst() { return first; }
    public String getLast() { return last; }
    public Gender getGender() { return gender; }
}
