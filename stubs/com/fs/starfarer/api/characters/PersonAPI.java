// Stand-in for the host game's PersonAPI: a plain person (id, name, faction, rank, post, portrait, personality, stats, memory).
package com.fs.starfarer.api.characters;

import com.fs.starfarer.api.campaign.PersonImportance;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;

public class PersonAPI {
    private String id;
    private FullName name = new FullName("", "", null);
    private String factionId;
    private FullName.Gender gender;
    private String rankId;
    private String postId;
    private PersonImportance importance;
    private final RelationshipAPI relToPlayer = new RelationshipAPI();
    private String portraitSprite;
    private String personality;
    private final MutableCharacterStatsAPI stats = new MutableCharacterStatsAPI();
    private final MemoryAPI memory = new MemoryAPI();
    // True for the placeholder captain of a ship that has no officer.
    private boolean isDefault;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public FullName getName() { return name; }
    public void setName(FullName name) { this.name = name; }
    public void setFaction(String factionId) { this.factionId = factionId; }
    public void setGender(FullName.Gender gender) { this.gender = gender; }
    public void setRankId(String rankId) { this.rankId = rankId; }
    public void setPostId(String postId) { this.postId = postId; }
    public void setImportance(PersonImportance importance) { this.importance = importance; }
    public RelationshipAPI getRelToPlayer() { return relToPlayer; }
    public void setPortraitSprite(String sprite) { portraitSprite = sprite; }
    public void setPersonality(String personality) { this.personality = personality; }
    public MutableCharacterStatsAPI getStats() { return stats; }
    public MemoryAPI getMemoryWithoutUpdate() { return memory; }
    public boolean isDefault() { return isDefault; }

    // Host side.
    public String getFaction() { return factionId; }
    public FullName.Gender getGender() { return gender; }
    public String getRankId() { return rankId; }
    public String getPostId() { return postId; }
    public PersonImportance getImportance() { return importance; }
    public String getPortraitSprite() { return portraitSprite; }
    public String getPersonality() { return personality; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
}
