/*
 * Holds a Pokémon's id, name, page url and icon url as public fields. The copy constructor and set
 * assign all four fields from another item, so a null source throws.
 */
package com.evneno.poketanapp;

public class PokemonItem {
	public int id;
	public String name;
	public String url;
	public String iconUrl;

	public PokemonItem (int id, String name, String url,  String iconUrl)
	{
		this(id,name,url,iconUrl,0);
	}
	
	public PokemonItem (int id, String name, String url,  String iconUrl, int rank)
	{
		this.id=id;
		this.name=name;
		this.url=url;
		this.iconUrl=iconUrl;
	}
	
	public PokemonItem(PokemonItem src)
	{
		set(src);
	}
	public void set(PokemonItem src)
	{
		this.id=src.id;
		this.name=src.name;
		this.url=src.url;
		this.iconUrl=src.iconUrl;
	}
}
