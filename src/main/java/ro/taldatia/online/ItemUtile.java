package ro.taldatia.online;

/**
 * A fuel-saving tip: its title, description, link and the link shown to the user.
 */
class ItemUtile {
    private final String titlu;
    private final String descriere;
    private final String link;
    private final String linkdeafisat;

    ItemUtile(String titlu, String descriere, String link, String linkdeafisat) {
        this.titlu = titlu;
        this.descriere = descriere;
        this.link = link;
        this.linkdeafisat = linkdeafisat;
    }

    String getTitlu() {
        return titlu;
    }

    String getDescriere() {
        return descriere;
    }

    String getLink() {
        return link;
    }

    String getLinkdeafisat() {
        return linkdeafisat;
    }
}
