/*
 * Fills the shared Config.missionsList2 with nineteen MissionItem objects, one block per mission,
 * added in the order the blocks are written. Each block sets the text shown to the player, the
 * three star times, the map path, the music and the mode flags, and supplies target or cannon
 * positions as Sad entries. Any field a block leaves alone keeps its MissionItem default, so a
 * mission's setup comes from both files together. List order does not follow Id order (99, 100,
 * 106, 101, 111, …), so a list position and an Id are not interchangeable.
 */
package com.fenrezo.helidroid_full2;

import android.content.Context;

public class MissionInit {

	public static void initMission2(Context activity) {
		// Id 99 is added first. All three star times are 1000, and it is flagged Tutorial with
		// rockets enabled and 20 allowed. Neither texture field is set, so ActiveTexture and
		// FinishTexture stay null here.
		MissionItem mission = new MissionItem();
		mission.Id = 99;
		mission.strType = "Goal :";
		mission.strObj1 = "- Learn to control your Helicopter";
		mission.strObj5 = "YES ! You have got a new RC Helicopter ! At first sight, it is an Apache, but how to control it ? ";
		mission.Img = R.drawable.n0;
		mission.time1star = 1000.0f;
		mission.time2star = 1000.0f;
		mission.time3star = 1000.0f;
		mission.isExplosion = false;
		mission.mapName = "bsp/n1.bsp";
		mission.heliRotation = -40.0f;
		mission.Tutorial = true;
		mission.Rocket = true;
		mission.maxRocket = 20;
		// Every block ends with this add call; a block that skipped it would build an object that
		// never reaches the list.
		Config.missionsList2.add(mission);

		// The star times for Id 100 are 50, 25 and 15. They drop from the one-star to the
		// three-star value, and most missions here follow that pattern.
		MissionItem mission1 = new MissionItem();
		mission1.Id = 100;
		mission1.strType = "Landing on the Desk :";
		mission1.strObj1 = "- Land on the red pad";
		mission1.strObj2 = "- Don't take your remote control for a rattle";
		mission1.strObj3 = "- Avoid any sudden movements !";
		mission1.strObj5 = "This is a new environment. Discover the bedroom, and go on the desk ;)";
		mission1.Img = R.drawable.n1;
		mission1.time1star = 50.0f;
		mission1.time2star = 25.0f;
		mission1.time3star = 15.0f;
		mission1.FinishTexture = "textures/test/piste2";
		mission1.ActiveTexture = "textures/test/piste2";
		mission1.isExplosion = false;
		mission1.heliRotation = -40.0f;
		mission1.mapName = "bsp/n1.bsp";
		Config.missionsList2.add(mission1);

		// Id 106 comes third in the list even though Id 101 follows it. Its map bsp/n6.bsp is
		// reused by Id 115. It hides checkpoints without enabling CheckPoint, and its
		// Distance_Camera of 45 replaces the default 50.
		MissionItem mission2 = new MissionItem();
		mission2.Id = 106;
		mission2.strType = "Labyrinth :";
		mission2.strObj1 = "- Go to the bathroom";
		mission2.strObj5 = "Use the ventilation shaft to go to the bathroom, and take a bath !";
		mission2.Img = R.drawable.n7;
		mission2.time1star = 120.0f;
		mission2.time2star = 40.0f;
		mission2.time3star = 25.0f;
		mission2.FinishTexture = "textures/test/piste2";
		mission2.ActiveTexture = "textures/test/piste2";
		mission2.isHideCheckPoint = true;
		mission2.isExplosion = false;
		mission2.mapName = "bsp/n6.bsp";
		mission2.soundDebut = R.raw.emptiness2;
		mission2.Distance_Camera = 45.0f;
		mission2.heliRotation = -40.0f;
		Config.missionsList2.add(mission2);

		// Id 101 sets CheckPoint with nbCheckPoint 5 and isFinish false; Ids 103 and 102 use the
		// same combination with 4 and 6. Only FinishTexture is set, so ActiveTexture stays null.
		MissionItem mission3 = new MissionItem();
		mission3.Id = 101;
		mission3.strType = "Checkpoint :";
		mission3.strObj1 = "- Go through the circles";
		mission3.strObj5 = "It is time to do some sightseeing. This little trip will give you a nice overview of the room.";
		mission3.Img = R.drawable.n2;
		mission3.time1star = 60.0f;
		mission3.time2star = 35.0f;
		mission3.time3star = 23.0f;
		mission3.CheckPoint = true;
		mission3.isHideCheckPoint = true;
		mission3.nbCheckPoint = 5;
		mission3.isFinish = false;
		mission3.FinishTexture = "textures/test/piste2";
		mission3.isExplosion = false;
		mission3.heliRotation = 95.0f;
		mission3.mapName = "bsp/n2.bsp";
		mission3.soundDebut = R.raw.beginning2;
		Config.missionsList2.add(mission3);

		// Id 111 has three listSad entries, matching "Shoot the 3 cans", and maxRocket 15,
		// matching "You have 15 missiles". Changing the count, the limit or the text alone puts
		// them out of step.
		MissionItem mission10 = new MissionItem();
		mission10.Id = 111;
		mission10.strType = "Shoot the cans :";
		mission10.strObj1 = "- Shoot the 3 cans";
		mission10.strObj2 = "- You have 15 missiles";
		mission10.strObj5 = "Your Apache has now equipped with Rockets !! Destroy the 3 cans, using missiles (as less as possible)";
		mission10.Img = R.drawable.n12;
		mission10.time1star = 15.0f;
		mission10.time2star = 6.0f;
		mission10.time3star = 4.0f;
		mission10.isExplosion = false;
		mission10.Rocket = true;
		mission10.mapName = "bsp/n11.bsp";
		// Each Sad takes a Vector position, two booleans and a float. Every can in this block
		// passes false, true, 0.
		mission10.listSad.add(new Sad(new Vector(-200, 14, -50), false, true,
				0));
		mission10.listSad.add(new Sad(new Vector(-162, 14, 177), false, true,
				0));
		mission10.listSad.add(new Sad(new Vector(275, 116, -163), false, true,
				0));
		mission10.SearchandDestroy = true;
		mission10.maxRocket = 15;
		mission10.heliRotation = -50.0f;
		mission10.soundDebut = R.raw.independent;
		Config.missionsList2.add(mission10);

		// Id 112 places three cars at y -37 on x 130, 170 and 210, a step of 40, with z
		// alternating -42 and -36. endLargeur (1268) is set only here and in Id 116; other
		// missions leave it at 0.
		MissionItem mission11 = new MissionItem();
		mission11.Id = 112;
		mission11.strType = "Attempt of escape :";
		mission11.strObj1 = "- Shoot all the cars";
		mission11.strObj5 = "Gangsters in 3 cars try to escape... Fortunately, you control the helicopter's police ! Follow them and destroy the 3 cars, before the end of the run...";
		mission11.Img = R.drawable.n13;
		mission11.time1star = 10.0f;
		mission11.time2star = 5.0f;
		mission11.time3star = 3.0f;
		mission11.FinishTexture = "";
		mission11.ActiveTexture = "";
		mission11.isExplosion = true;
		mission11.mapName = "bsp/n12.bsp";
		mission11.CarInMove = true;
		mission11.Distance_Camera = 40.0f;
		mission11.heliRotation = 90.0f;
		mission11.Rocket = true;
		mission11.maxRocket = 10;
		mission11.listSad.add(new Sad(new Vector(130, -37, -42), false, false,
				0));
		mission11.listSad.add(new Sad(new Vector(170, -37, -36), false, false,
				0));
		mission11.listSad.add(new Sad(new Vector(210, -37, -42), false, false,
				0));
		mission11.endLargeur = 1268;
		mission11.vitesse = 48.0f;
		mission11.soundDebut = R.raw.desertchase;
		Config.missionsList2.add(mission11);

		// Id 103 is the second checkpoint course, with 4 checkpoints and star times 50, 28 and 19.
		MissionItem mission4 = new MissionItem();
		mission4.Id = 103;
		mission4.strType = "Checkpoint (2) :";
		mission4.strObj1 = "- Go through the circles";
		mission4.strObj5 = "A more difficult course, but not impossible !";
		mission4.Img = R.drawable.n4;
		mission4.time1star = 50.0f;
		mission4.time2star = 28.0f;
		mission4.time3star = 19.0f;
		mission4.CheckPoint = true;
		mission4.isHideCheckPoint = true;
		mission4.nbCheckPoint = 4;
		mission4.isFinish = false;
		mission4.FinishTexture = "textures/test/piste2";
		mission4.isExplosion = false;
		mission4.heliRotation = -75.0f;
		mission4.mapName = "bsp/n4.bsp";
		mission4.soundDebut = R.raw.beginning2;
		Config.missionsList2.add(mission4);

		// Id 108 is the only block that sets Gamma, to 0.5 in place of the default 8.0. It also
		// sets an ecrireDebut1 text, as Ids 104 and 102 do.
		MissionItem mission5 = new MissionItem();
		mission5.Id = 108;
		mission5.strType = "To land in the dark :";
		mission5.strObj1 = "- Land on the red pad during the night";
		mission5.strObj5 = "There is no more lights...It is not a problem for you : you can land your helicopter blindfold!";
		mission5.Img = R.drawable.n9;
		mission5.time1star = 40.0f;
		mission5.time2star = 20.0f;
		mission5.time3star = 18.0f;
		mission5.FinishTexture = "textures/test/piste2";
		mission5.ActiveTexture = "textures/test/piste2";
		mission5.ecrireDebut1 = "Find the HeliPad !";
		mission5.isExplosion = true;
		mission5.Gamma = 0.5f;
		mission5.heliRotation = 170.0f;
		mission5.mapName = "bsp/n8.bsp";
		mission5.soundDebut = R.raw.mylove;
		Config.missionsList2.add(mission5);

		// Id 109 sets TrainPiste and replaces both crash defaults of 59, with Crash_Y 40 and
		// Crash_Z 1000. vitesse is 42. Both textures are set to "" here rather than left null.
		MissionItem mission6 = new MissionItem();
		mission6.Id = 109;
		mission6.strType = "Landing in move :";
		mission6.strObj1 = "- Land on the train";
		mission6.strObj5 = "The train has already left the station. Can you land on it ?";
		mission6.Img = R.drawable.n10;
		mission6.time1star = 19.0f;
		mission6.time2star = 13.0f;
		mission6.time3star = 9.0f;
		mission6.FinishTexture = "";
		mission6.ActiveTexture = "";
		mission6.isExplosion = true;
		mission6.mapName = "bsp/n9.bsp";
		mission6.TrainPiste = true;
		mission6.Crash_Y = 40;
		mission6.Crash_Z = 1000;
		mission6.Distance_Camera = 40.0f;
		mission6.heliRotation = 100.0f;
		mission6.vitesse = 42.0f;
		mission6.soundDebut = R.raw.heroes;
		Config.missionsList2.add(mission6);

		// Id 113 has six listSad entries in two rows. Three sit at x 56 and z 0, -100, -200 with
		// false, false. Three sit at x 78 and z 10, 110, 210 with the first boolean true, and only
		// the middle one also has the second boolean true. minPoint 300 matches "Get 300 points"
		// in strObj1.
		MissionItem mission13 = new MissionItem();
		mission13.Id = 113;
		mission13.strType = "Shoot Car :";
		mission13.strObj1 = "- Get 300 points";
		mission13.strObj5 = "You have installed a suspended electric car-circuit in your room ? Awesome ! You have to destroy the red's cars and get 300 points before landing. The farther you are, the biggest score you make !";
		mission13.Img = R.drawable.n14;
		mission13.time1star = 10.0f;
		mission13.time2star = 5.0f;
		mission13.time3star = 2.0f;
		mission13.FinishTexture = "";
		mission13.ActiveTexture = "";
		mission13.isExplosion = true;
		mission13.Rocket = true;
		mission13.mapName = "bsp/n13.bsp";
		mission13.listSad.add(new Sad(new Vector(56, 57, 0), false, false, 0));
		mission13.listSad
				.add(new Sad(new Vector(56, 57, -100), false, false, 0));
		mission13.listSad
				.add(new Sad(new Vector(56, 57, -200), false, false, 0));
		mission13.listSad
				.add(new Sad(new Vector(78, 57, 10), true, false, 0));
		mission13.listSad
				.add(new Sad(new Vector(78, 57, 110), true, true, 0));
		mission13.listSad
				.add(new Sad(new Vector(78, 57, 210), true, false, 0));
		mission13.vitesse = 30.0f;
		mission13.DestroyCar = true;
		mission13.maxRocket = 10;
		mission13.minPoint = 300;
		mission13.soundDebut = R.raw.independent;
		Config.missionsList2.add(mission13);

		// Id 107 sets Acceleration, while isAcceleration stays false. Like the tutorial, its star
		// times are all 1000. It sets both soundEpreuve and soundDebut; only Id 105 does the same.
		MissionItem mission8 = new MissionItem();
		mission8.Id = 107;
		mission8.strType = "Draft :";
		mission8.strObj1 = "- Avoid the objects";
		mission8.strObj2 = "- Don't put one star on Google Play because this level is too difficult ^^";
		mission8.strObj5 = "You enter in a ventilation shaft... you loose the control of your helicopter, and you can only go up and down.";
		mission8.Img = R.drawable.n8;
		mission8.time1star = 1000.0f;
		mission8.time2star = 1000.0f;
		mission8.time3star = 1000.0f;
		mission8.isHideCheckPoint = true;
		mission8.Acceleration = true;
		mission8.Distance_Camera = 35.0f;
		mission8.FinishTexture = "textures/test/piste2";
		mission8.ActiveTexture = "textures/test/piste2";
		mission8.isExplosion = true;
		mission8.heliRotation = -10.0f;
		mission8.Crash_Z = 10;
		mission8.mapName = "bsp/n7.bsp";
		mission8.soundEpreuve = R.raw.abstractionsymphonylongue;
		mission8.soundDebut = R.raw.mylove;
		Config.missionsList2.add(mission8);

		// Id 115 has six cans, matching its text, and allows 20 rockets. It runs on the same map
		// as Id 106, whose text also mentions the bathroom via the shaft.
		MissionItem mission14 = new MissionItem();
		mission14.Id = 115;
		mission14.strType = "Shoot the cans (2) :";
		mission14.strObj1 = "- Shoot the 6 cans";
		mission14.strObj5 = "Search and Destroy the 6 cans. Use the ventilation shaft to go to the bathroom ;)";
		mission14.Img = R.drawable.n16;
		mission14.time1star = 20.0f;
		mission14.time2star = 15.0f;
		mission14.time3star = 9.0f;
		mission14.isExplosion = false;
		mission14.Rocket = true;
		mission14.mapName = "bsp/n6.bsp";
		mission14.listSad.add(new Sad(new Vector(-276, 16, -292), false, true,
				0));
		mission14.listSad.add(new Sad(new Vector(452, 86, -178), false, true, 0));
		mission14.listSad.add(new Sad(new Vector(640, 74, -378), false, true, 0));
		mission14.listSad.add(new Sad(new Vector(-214, 14, 180), false, true,
				0));
		mission14.listSad.add(new Sad(new Vector(242, 26, -164), false, true, 0));
		mission14.listSad.add(new Sad(new Vector(448, 158, -364), false, true,
				0));
		mission14.SearchandDestroy = true;
		mission14.maxRocket = 20;
		mission14.soundDebut = R.raw.independent;
		mission14.heliRotation = -40.0f;
		Config.missionsList2.add(mission14);

		// Id 110 uses listCanon instead of listSad and sets Canon. canDestroyCanon is set to true,
		// which is already the default. The last Sad argument here is nonzero (4.8 and 4.0), while
		// every listSad entry in this method passes 0. It shares bsp/n11.bsp with Id 111.
		MissionItem mission12 = new MissionItem();
		mission12.Id = 110;
		mission12.strType = "Shoot the cannons :";
		mission12.strObj1 = "- Destroy the 2 cannons";
		mission12.strObj5 = "2 cannons try to destroy your beautiful Helicopter... let's shoot back with rockets !";
		mission12.Img = R.drawable.n11;
		mission12.time1star = 10.0f;
		mission12.time2star = 5.0f;
		mission12.time3star = 3.0f;
		mission12.FinishTexture = "";
		mission12.ActiveTexture = "";
		mission12.isExplosion = true;
		mission12.mapName = "bsp/n11.bsp";
		mission12.Canon = true;
		mission12.heliRotation = 10.0f;
		mission12.Rocket = true;
		mission12.maxRocket = 10;
		mission12.canDestroyCanon = true;
		mission12.listCanon.add(new Sad(new Vector(-90, 64, -160), false, true,
				4.8f));
		mission12.listCanon.add(new Sad(new Vector(295, 63, 95), false, true,
				4.0f));
		mission12.soundDebut = R.raw.longhair;
		Config.missionsList2.add(mission12);

		// Id 116 repeats the Id 112 layout with four cars, at x -560, -520, -480 and -440, again a
		// step of 40 with the same y and alternating z. heliRotation is -90 where Id 112 has 90,
		// and endLargeur is 688 instead of 1268.
		MissionItem mission15 = new MissionItem();
		mission15.Id = 116;
		mission15.strType = "Attempt of escape (2) :";
		mission15.strObj1 = "- Shoot all the cars";
		mission15.strObj5 = "Gangsters in 4 cars try to escape... Make a U-Turn to easily complete this level.";
		mission15.Img = R.drawable.n17;
		mission15.time1star = 12.0f;
		mission15.time2star = 7.0f;
		mission15.time3star = 4.0f;
		mission15.FinishTexture = "";
		mission15.ActiveTexture = "";
		mission15.isExplosion = true;
		mission15.mapName = "bsp/n14.bsp";
		mission15.CarInMove = true;
		mission15.Distance_Camera = 40.0f;
		mission15.heliRotation = -90.0f;
		mission15.Rocket = true;
		mission15.maxRocket = 15;
		mission15.listSad
				.add(new Sad(new Vector(-560, -37, -42), false, false, 0));
		mission15.listSad
				.add(new Sad(new Vector(-520, -37, -36), false, false, 0));
		mission15.listSad
				.add(new Sad(new Vector(-480, -37, -42), false, false, 0));
		mission15.listSad
				.add(new Sad(new Vector(-440, -37, -36), false, false, 0));
		mission15.endLargeur = 688;
		mission15.vitesse = 48.0f;
		mission15.soundDebut = R.raw.desertchase;
		Config.missionsList2.add(mission15);

		// Id 104 sets SearchandDestroy with three cans but does not assign Rocket or maxRocket, so
		// they stay at false and 0. Crash_Z 10 replaces the default 59, as in Ids 107 and 105.
		MissionItem mission7 = new MissionItem();
		mission7.Id = 104;
		mission7.strType = "Search and Destroy";
		mission7.strObj1 = "- Search the 3 cans";
		mission7.strObj2 = "- And go straight for them";
		mission7.strObj3 = "- Don't touch any wall";
		mission7.strObj5 = "You have hidden 3 cans in your room. Find them with your helicopter, and destroy them !";
		mission7.Img = R.drawable.n5;
		mission7.time1star = 90.0f;
		mission7.time2star = 60.0f;
		mission7.time3star = 40.0f;
		mission7.isExplosion = true;
		mission7.SearchandDestroy = true;
		mission7.Crash_Z = 10;
		mission7.mapName = "bsp/n1.bsp";
		mission7.soundDebut = R.raw.afterall;
		mission7.heliRotation = -40.0f;
		mission7.ecrireDebut1 = "Search and Destroy !";
		mission7.listSad.add(new Sad(new Vector(292, 158, 60), false, true, 0));
		mission7.listSad.add(new Sad(new Vector(-50, 50, -192), false, true, 0));
		mission7.listSad
				.add(new Sad(new Vector(-150, 14, 100), false, true, 0));
		Config.missionsList2.add(mission7);

		// Id 105 sets Labyrinthe, with star times of 2, 1 and 0. Like Id 107, it has its own
		// soundEpreuve track besides soundDebut.
		MissionItem mission9 = new MissionItem();
		mission9.Id = 105;
		mission9.strType = "Labyrinth (2) :";
		mission9.strObj1 = "- Go to the tool shed";
		mission9.strObj2 = "- 3 lives before crashing";
		mission9.strObj5 = "You find a secret passage under your bed ! Go through the house fondation, and find the tool shed !";
		mission9.Img = R.drawable.n6;
		mission9.time1star = 2.0f;
		mission9.time2star = 1.0f;
		mission9.time3star = 0.0f;
		mission9.FinishTexture = "textures/test/piste2";
		mission9.ActiveTexture = "textures/test/piste2";
		mission9.isExplosion = true;
		mission9.Labyrinthe = true;
		mission9.isHideCheckPoint = true;
		mission9.Distance_Camera = 40.0f;
		mission9.heliRotation = -85.0f;
		mission9.Crash_Z = 10;
		mission9.mapName = "bsp/n5.bsp";
		mission9.soundEpreuve = R.raw.expiritu;
		mission9.soundDebut = R.raw.mylove;
		Config.missionsList2.add(mission9);

		// Id 117's three cans share x -214. Each next can is 18 higher on y and 16 lower on z:
		// (28, -284), (46, -300), (64, -316). maxRocket 15 matches strObj2.
		MissionItem mission16 = new MissionItem();
		mission16.Id = 117;
		mission16.strType = "Shooting range :";
		mission16.strObj1 = "- Shoot the 3 cans";
		mission16.strObj2 = "- You have 15 missiles";
		mission16.strObj5 = "Yeah, you find a shooting range in the ventilation shaft ! You have to destroy the 3 cans, using missiles (as less as possible)";
		mission16.Img = R.drawable.n18;
		mission16.time1star = 14.0f;
		mission16.time2star = 9.0f;
		mission16.time3star = 6.0f;
		mission16.FinishTexture = "";
		mission16.ActiveTexture = "";
		mission16.isExplosion = false;
		mission16.isHideCheckPoint = true;
		mission16.Rocket = true;
		mission16.mapName = "bsp/n15.bsp";
		mission16.heliRotation = -20.0f;
		mission16.listSad
				.add(new Sad(new Vector(-214, 28, -284), false, true, 0));
		mission16.listSad
				.add(new Sad(new Vector(-214, 46, -300), false, true, 0));
		mission16.listSad
				.add(new Sad(new Vector(-214, 64, -316), false, true, 0));
		mission16.SearchandDestroy = true;
		mission16.maxRocket = 15;
		mission16.soundDebut = R.raw.timetraveler;
		Config.missionsList2.add(mission16);

		// Id 102 is added near the end although its Id is among the lowest. It has 6 checkpoints,
		// and its ecrireDebut1 repeats the hint from strObj5.
		MissionItem mission17 = new MissionItem();
		mission17.Id = 102;
		mission17.strType = "Checkpoint (3) :";
		mission17.strObj1 = "- Go through the circles";
		mission17.strObj5 = "A ZigZag course : use Strafe or U-Turn to pass this level !";
		mission17.Img = R.drawable.n3;
		mission17.time1star = 50.0f;
		mission17.time2star = 28.0f;
		mission17.time3star = 19.0f;
		mission17.CheckPoint = true;
		mission17.isHideCheckPoint = true;
		mission17.nbCheckPoint = 6;
		mission17.isFinish = false;
		mission17.FinishTexture = "textures/test/piste2";
		mission17.ecrireDebut1 = "Use U-Turn or Strafe !";
		mission17.isExplosion = false;
		mission17.heliRotation = 5.0f;
		mission17.mapName = "bsp/n3.bsp";
		mission17.soundDebut = R.raw.beginning2;
		Config.missionsList2.add(mission17);

		// Id 114 is the last entry added. Its three cannons carry floats 3.0, 2.8 and 3.2.
		// speedBall 58 is the only override of the default 62; Id 110 keeps 62.
		MissionItem mission18 = new MissionItem();
		mission18.Id = 114;
		mission18.strType = "Shoot the cannons (2) :";
		mission18.strObj1 = "- Destroy the 3 cannons";
		mission18.strObj5 = "You are in the tool shed, and 3 cannons are trying to shoot you : destroy them before landing.";
		mission18.Img = R.drawable.n15;
		mission18.time1star = 12.0f;
		mission18.time2star = 7.0f;
		mission18.time3star = 4.0f;
		mission18.FinishTexture = "";
		mission18.ActiveTexture = "";
		mission18.isExplosion = true;
		mission18.mapName = "bsp/n10.bsp";
		mission18.Canon = true;
		mission18.heliRotation = 105.0f;
		mission18.Rocket = true;
		mission18.maxRocket = 15;
		mission18.canDestroyCanon = true;
		mission18.speedBall = 58.0f;
		mission18.listCanon.add(new Sad(new Vector(-818, 78, 300), false, true,
				3.0f));
		mission18.listCanon.add(new Sad(new Vector(-696, 42, 300), false, true,
				2.8f));
		mission18.listCanon.add(new Sad(new Vector(-708, 42, 226), false, true,
				3.2f));
		mission18.soundDebut = R.raw.longhair;
		Config.missionsList2.add(mission18);
	}

}
